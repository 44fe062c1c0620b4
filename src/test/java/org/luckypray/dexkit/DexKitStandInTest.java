/*
 * Tests the DexKit bridge over the Host's launcher classes. The finder fills every DescriptorKey,
 * and string, number and invoke matchers hit only code that holds them. Method, field and class
 * descriptors parse into Java type names and serialize back unchanged.
 */
package org.luckypray.dexkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import framework.Host;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.luckypray.dexkit.result.ClassData;
import org.luckypray.dexkit.result.MethodData;
import org.luckypray.dexkit.wrap.DexMethod;
import org.luckypray.dexkit.wrap.ISerializable;
import unnamed.DescriptorKey;
import unnamed.HookOptions;
import unnamed.HookRegistry;
import unnamed.LauncherFinder;
import unnamed.MethodCallerQuery;

public class DexKitStandInTest {
    private static DexKitBridge bridge() throws Exception {
        return DexKitBridge.Companion.create(new Host().classLoader, true);
    }

    /**
     * Turns results into comparable strings: a class name for ClassData and a full descriptor for
     * MethodData.
     */
    private static List<String> names(List<?> found) {
        List<String> names = new ArrayList<>();
        for (Object data : found) {
            names.add(data instanceof ClassData ? ((ClassData) data).getName() : ((MethodData) data).descriptor());
        }
        return names;
    }

    @Test
    public void finderFindsEveryKeyInTheLauncher() throws Exception {
        try (DexKitBridge bridge = bridge()) {
            // MethodCallerQuery with code 0 serves as the reporter, since its two-argument invoke
            // ignores the label and error and returns EMPTY_VALUE.
            HookRegistry found = new LauncherFinder(bridge, new MethodCallerQuery((byte) 0)).findAll();
            // Every DescriptorKey must be present in the state's key set.
            assertEquals(DescriptorKey.values().length, ((HookOptions) found.getState()).getFeatures().size());
        }
    }

    @Test
    public void stringsNumbersAndInvokesMatchOnlyWhereTheCodeHoldsThem() throws Exception {
        try (DexKitBridge bridge = bridge()) {
            // PopUpAppRow inherits AppRow's toString but holds no string of its own
            assertEquals(List.of("bitpit.launcher.AppRow"), names(bridge.findClass(q -> ((org.luckypray.dexkit.query.FindClass) q)
                    .matcher(m -> ((org.luckypray.dexkit.query.matchers.ClassMatcher) m).usingStrings("Iihsi(i=")))));
            // The number matches only the one constructor whose code holds it.
            assertEquals(List.of("Lbitpit/launcher/EmptyPopUpRow;-><init>(Lbitpit/launcher/App;Lbitpit/launcher/Notifications;)V"),
                    names(bridge.findMethod(q -> ((org.luckypray.dexkit.query.FindMethod) q)
                            .matcher(m -> ((org.luckypray.dexkit.query.matchers.MethodMatcher) m).usingNumbers(new Number[]{412316860418L})))));
            // No launcher method calls String.valueOf(int), so the invoke matcher finds nothing.
            assertEquals(List.of(), names(bridge.findMethod(q -> ((org.luckypray.dexkit.query.FindMethod) q)
                    .matcher(m -> ((org.luckypray.dexkit.query.matchers.MethodMatcher) m).addInvoke("Ljava/lang/String;->valueOf(I)Ljava/lang/String;")))));
            // The Object overload of valueOf is called in several places, and the store's load
            // method must be among them.
            assertTrue(names(bridge.findMethod(q -> ((org.luckypray.dexkit.query.FindMethod) q)
                    .matcher(m -> ((org.luckypray.dexkit.query.matchers.MethodMatcher) m).addInvoke("Ljava/lang/String;->valueOf(Ljava/lang/Object;)Ljava/lang/String;"))))
                    .contains("Lbitpit/launcher/AppStore;->load(Landroid/content/Context;)Ljava/util/List;"));
        }
    }

    @Test
    public void descriptorsParseBackIntoTheirParts() {
        DexMethod method = (DexMethod) ISerializable.deserialize("Lbitpit/launcher/PickerFilter;->addRow(Lbitpit/launcher/PickerFilter;Ljava/util/List;Lbitpit/launcher/App;[I)V");
        assertEquals(List.of("bitpit.launcher.PickerFilter", "java.util.List", "bitpit.launcher.App", "int[]"), method.paramTypeNames);
        // Serializing gives back the exact descriptor that was parsed.
        assertEquals("Lbitpit/launcher/PickerFilter;->addRow(Lbitpit/launcher/PickerFilter;Ljava/util/List;Lbitpit/launcher/App;[I)V", method.serialize());
        assertEquals("java.lang.String", ((org.luckypray.dexkit.wrap.DexField) ISerializable.deserialize("LA;->f:Ljava/lang/String;")).typeName);
        // A primitive descriptor such as Z parses to its Java keyword, boolean.
        assertEquals("boolean", ((org.luckypray.dexkit.wrap.DexClass) ISerializable.deserialize("Z")).typeName);
    }
}
