package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import support.Phone;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void partitionKeepsCompleteCategoriesAndNamesWhatIsMissing() {
        // Every descriptor except TIP_PAUSED is found, so only the TIP_SYSTEM category should drop
        // out.
        Set<DescriptorKey> found = EnumSet.allOf(DescriptorKey.class);
        found.remove(DescriptorKey.TIP_PAUSED);
        FeatureSet features = InternalUtils.partition(new HookOptions(found));
        assertTrue(features.isActive());
        assertEquals(EnumSet.of(HookCategory.PRIVATE_SPACE, HookCategory.UNLOCK_MESSAGE_ROW), features.enabledHooks());
        // TIP_MANAGER stays retained even though TIP_SYSTEM is left out.
        assertTrue(features.getRetained().contains(DescriptorKey.TIP_MANAGER));
        assertEquals("active; without TIP_SYSTEM (missing: TIP_PAUSED)", features.summary());
        // Dropping PICKER_ROW as well makes the whole feature set inactive.
        found.remove(DescriptorKey.PICKER_ROW);
        assertFalse(InternalUtils.partition(new HookOptions(found)).isActive());
    }

    @Test
    public void privateProfileIsUnavailableWhenLockedOrAbsentAndOnlyPrivateIsAsked() throws Exception {
        // Building the Phone alone sets the device state; start is not called in this test.
        new Phone("locked");
        assertTrue(InternalUtils.isPrivateProfileUnavailable(ProfileType.PRIVATE));
        // Asking about WORK gives false even while the private profile is locked.
        assertFalse(InternalUtils.isPrivateProfileUnavailable(ProfileType.WORK));
        new Phone("absent");
        assertTrue(InternalUtils.isPrivateProfileUnavailable(ProfileType.PRIVATE));
        new Phone("unlocked");
        assertFalse(InternalUtils.isPrivateProfileUnavailable(ProfileType.PRIVATE));
    }

    @Test
    public void runAsGivesTheFlagsBackEvenWhenTheCallThrows() throws Exception {
        // start is needed here because app() reads the launcher's apps list.
        Phone phone = new Phone("unlocked").start();
        Object bank = phone.app("com.example.bank");
        ItemFlags flags = new ItemFlags();
        // ItemFlags is bound to the launcher app's public personal and privateSpace fields.
        flags.personalField = bank.getClass().getField("personal");
        flags.privateField = bank.getClass().getField("privateSpace");
        flags.personalField.setAccessible(true);
        flags.privateField.setAccessible(true);
        // The bank app sits on the private user 11, so its flags read as PRIVATE before runAs.
        assertEquals(ProfileType.PRIVATE, flags.kindOf(bank));
        // Inside the callback the flags read as the asked kind, and runAs returns what the
        // callback returns.
        assertEquals(ProfileType.PERSONAL, flags.runAs(bank, ProfileType.PERSONAL, () -> {
            try {
                return flags.kindOf(bank);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }));
        // The callback's exception comes out of runAs unchanged.
        assertThrows(IllegalStateException.class, () -> flags.runAs(bank, ProfileType.WORK, () -> {
            throw new IllegalStateException();
        }));
        // After the throw, the flags are PRIVATE again, which is what this test checks.
        assertEquals(ProfileType.PRIVATE, flags.kindOf(bank));
    }

    @Test
    public void requireSingleRejectsNoneAndSeveral() {
        assertEquals("a", LauncherFinder.requireSingle("x", List.of("a")));
        assertEquals("x matched nothing", assertThrows(IllegalStateException.class, () -> LauncherFinder.requireSingle("x", new ArrayList<>())).getMessage());
        // List.of(1, 2) holds two items, hence the count in the message.
        assertEquals("x matched 2 targets", assertThrows(IllegalStateException.class, () -> LauncherFinder.requireSingle("x", List.of(1, 2))).getMessage());
    }

    @Test
    public void fallingRangesAreNotEmptyAndUnsetLabelsHash() {
        // Falling from 10 to 2 by -3 holds 10, 7 and 4, so it is not empty.
        assertFalse(new IntProgression(10, 2, -3).isEmpty());
        // 10, 7, 4 and 9, 6, 3 differ, so the two are unequal even though both step by -3.
        assertFalse(new IntProgression(10, 2, -3).equals(new IntProgression(9, 3, -3)));
        // Two versions with a null label are equal and, on the next line, hash alike.
        assertEquals(new AppVersion(5, null), new AppVersion(5, null));
        assertEquals(new AppVersion(5, null).hashCode(), new AppVersion(5, null).hashCode());
    }
}
