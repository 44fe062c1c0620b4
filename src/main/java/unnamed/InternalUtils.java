/*
 * Static helpers used by the other classes. They cover strict UTF-8 decoding into char arrays,
 * reflective access to the process's Application, system properties and the user and launcher
 * services, lookup of a private-profile user handle and its quiet-mode state, and small
 * collection, string, descriptor and result-wrapping utilities. The profile helpers call each
 * other in a chain: isPrivateProfileUnavailable calls findPrivateUserHandle, which calls
 * getUserManager and currentApplication, and any failure along that chain counts as unavailable.
 * Factory methods that fill the fields of a new object end with a store-store fence, so those
 * fields are written before the returned reference can be seen elsewhere.
 */
package unnamed;

import android.app.Application;
import android.content.pm.LauncherApps;
import android.content.pm.LauncherUserInfo;
import android.os.Build;
import android.os.UserHandle;
import android.os.UserManager;

import java.io.IOException;
import java.lang.invoke.VarHandle;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class InternalUtils {
   /**
    * Shared zero-length array that collectionToArray returns for empty input, so callers must not
    * rely on getting a fresh array.
    */
   public static final Object[] EMPTY_ARRAY = new Object[0];

   /**
    * Null equals only null; otherwise first.equals decides, so a null second gives false without
    * error.
    */
   public static boolean equalsNullSafe(Object first, Object second) {
      return first == null ? second == null : first.equals(second);
   }

   /**
    * Copies each holder's value in iteration order into an array as long as the list, so an empty
    * list gives an empty array; a null element throws when its value is read.
    */
   public static byte[] toByteArray(ArrayList<ByteHolder> bytes) {
      byte[] array = new byte[bytes.size()];
      int i = 0;
      Iterator iterator = bytes.iterator();

      while(iterator.hasNext()) {
         ByteHolder bb = (ByteHolder)iterator.next();
         array[i] = bb.value;
         ++i;
      }

      return array;
   }

   /**
    * Writes one char at fill[at]. Bytes are signed here, so -62 is 0xC2. Example: 0xC3 0xA9 gives
    * (3 << 6) | 0x29 = 0xE9. Bad input throws IllegalArgumentException through failArgument and
    * leaves fill untouched.
    */
   public static void decode2ByteUtf8(byte p1, byte p2, char[] fill, int at) {
      if (p1 >= -62) { //Reject overlong encodings
         if (isMalformedContinuation(p2)) {
            DexQueryMapper.failArgument("Invalid UTF-8: Illegal trailing byte in 2 bytes utf");
         } else {
            fill[at] = (char)((31 & p1) << 6 | 63 & p2);
         }
      } else {
         DexQueryMapper.failArgument("Invalid UTF-8: Illegal leading byte in 2 bytes utf");
      }
   }

   /**
    * Writes one char. Two extra checks reject lead 0xE0 with a second byte below 0xA0 (signed
    * -96), which is overlong, and lead 0xED with a second byte of 0xA0 or more, which would be a
    * surrogate code point. Example: 0xE2 0x82 0xAC gives 0x2000 | 0x80 | 0x2C = 0x20AC.
    */
   public static void decode3ByteUtf8(byte p1, byte p2, byte p3, char[] fill, int at) {
      if (!isMalformedContinuation(p2) && (p1 != -32 || p2 >= -96) && (p1 != -19 || p2 < -96) && !isMalformedContinuation(p3)) {
         fill[at] = (char)((15 & p1) << 12 | (63 & p2) << 6 | 63 & p3);
      } else {
         DexQueryMapper.failArgument("Invalid UTF-8");
      }
   }

   /**
    * Writes a surrogate pair at fill[at] and fill[at + 1], so fill needs room for two chars from
    * at.
    */
   public static void decode4ByteUtf8(byte p1, byte p2, byte p3, byte p4, char[] fill, int at) {
      // The shift test passes only for code points from U+10000 to U+10FFFF. For 0xF0 0x90 both
      // terms are 0 and it passes. For 0xF0 0x8F the sum is -1 and it fails as overlong. For 0xF4
      // 0x90 the sum is 0x40000000, which shifts to 1 and fails as past the last plane.
      if (!isMalformedContinuation(p2) && (p1 << 28) + (p2 + 112) >> 30 == 0 && !isMalformedContinuation(p3) && !isMalformedContinuation(p4)) {
         int codePoint = (7 & p1) << 18 | (63 & p2) << 12 | (63 & p3) << 6 | 63 & p4;
         // 55232 is 0xD800 minus 0x40, which folds the subtraction of 0x10000 into the high
         // surrogate, and MIN_LOW_SURROGATE is 0xDC00. Example: U+1F600 gives 0xD7C0 + 0x7D = 0xD83D and
         // 0xDC00 + 0x200 = 0xDE00.
         fill[at] = (char)(55232 + (codePoint >>> 10));
         fill[at + 1] = (char)(Character.MIN_LOW_SURROGATE + (codePoint & 1023));
      } else {
         DexQueryMapper.failArgument("Invalid UTF-8");
      }
   }

   /**
    * Continuation bytes run from 0x80 to 0xBF, which as signed bytes is -128 to -65, so anything
    * above -65 is rejected.
    */
   public static boolean isMalformedContinuation(byte trailing) {
      return trailing > -65;
   }

   /**
    * Calls the hidden static SystemProperties.get through reflection. It returns true only when
    * the value is exactly "1", and any failure, such as a missing class or method, gives false
    * instead of an exception.
    */
   public static boolean getSystemProperty(String key) {
      try {
         Method getSystemProperty = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
         Object property = getSystemProperty.invoke((Object)null, key);
         return equalsNullSafe(property, "1");
      } catch (Throwable e) {
         return false;
      }
   }

   /**
    * Gets the UserManager service from the current Application; a null service throws
    * NullPointerException at the getClass call.
    */
   public static UserManager getUserManager() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      Application app = currentApplication();
      Object service = app.getSystemService(UserManager.class);
      service.getClass();
      return (UserManager)service;
   }

   /**
    * Returns the first profile whose launcher user type is the private-profile type, or null when
    * none matches. A null LauncherUserInfo leaves userType null, which never equals the type
    * string, so that profile is skipped. Reflection and service errors propagate to the caller.
    */
   public static UserHandle findPrivateUserHandle() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      UserManager userManager = getUserManager();
      Iterable profiles = userManager.getUserProfiles();
      profiles.getClass();
      Iterator iterator = profiles.iterator();

      while(iterator.hasNext()) {
         UserHandle handle = (UserHandle)iterator.next();
         handle.getClass();
         Application app = currentApplication();
         Object service = app.getSystemService(LauncherApps.class);
         service.getClass();
         LauncherApps apps = (LauncherApps)service;
         LauncherUserInfo info = apps.getLauncherUserInfo(handle);
         Object userType = null;
         if (info != null) {
            userType = info.getUserType();
         }

         if (equalsNullSafe(userType, "android.os.usertype.profile.PRIVATE")) {
            return handle;
         }
      }

      return null;
   }

   /**
    * Gets the process's Application through the static ActivityThread.currentApplication by
    * reflection; a null result throws NullPointerException at the getClass call.
    */
   public static Application currentApplication() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      Class activityThread = Class.forName("android.app.ActivityThread");
      Method method = activityThread.getMethod("currentApplication");
      Object app = method.invoke((Object)null);
      app.getClass();
      return (Application)app;
   }

   /**
    * Splits every Feature entry into those in selection.features and those not in it, each list
    * keeping the order of Feature.ENTRIES. Two passes over the same entries use opposite tests, so
    * each entry lands in exactly one list; an empty selection puts all entries in unselected.
    */
   public static FeatureSplit splitFeatures(FeatureSelection selection) {
      Set features = selection.features;
      EnumEntryList entries = HookCategory.ENTRIES;
      ArrayList selected = new ArrayList<>();
      entries.getClass();
      EnumEntryIterator iterator = new EnumEntryIterator(entries);
      while(iterator.hasNext()) {
         Object item = iterator.next();
         if (features.contains((HookCategory)item)) {
            selected.add(item);
         }
      }

      EnumEntryList allEntries = HookCategory.ENTRIES;
      ArrayList unselected = new ArrayList<>();
      allEntries.getClass();
      EnumEntryIterator allIterator = new EnumEntryIterator(allEntries);
      while(allIterator.hasNext()) {
         Object item = allIterator.next();
         if (!features.contains((HookCategory)item)) {
            unselected.add(item);
         }
      }

      FeatureSplit split = new FeatureSplit();
      split.selected = selected;
      split.unselected = unselected;
      VarHandle.storeStoreFence();
      return split;
   }

   /**
    * Adds suppressed to exception, skipping self-suppression, which Throwable.addSuppressed
    * rejects. Below SDK 19 it calls the reflected addSuppressed if one was found and otherwise
    * does nothing. When the SDK level is null or 19 and up, it calls the method directly. Anything
    * thrown is rethrown as is, without a checked-exception declaration.
    */
   public static void addSuppressedCompat(Throwable exception, Throwable suppressed) {
      try {
         exception.getClass();
         if (exception != suppressed) {
            Integer sdkInt = PlatformVersion.sdkInt;
            if (sdkInt != null && sdkInt.intValue() < Build.VERSION_CODES.KITKAT) {
               Method addSuppressed = ReflectedMethods.addSuppressed;
               if (addSuppressed != null) {
                  addSuppressed.invoke(exception, suppressed);
                  return;
               }
            } else {
               exception.addSuppressed(suppressed);
            }
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Appends the JVM type descriptor: one "[" per array dimension, a single letter for a primitive
    * or void, or otherwise "L", the binary name with dots turned into slashes, and ";". Example:
    * String[][] gives [[Ljava/lang/String; and int[] gives [I.
    */
   public static final void appendTypeDescriptor(StringBuilder builder, Class type) throws IOException {
      while(type.isArray()) {
         builder.append("[");
         type = type.getComponentType();
         type.getClass();
      }

      if (type.equals(void.class)) {
         builder.append("V");
         return;
      }
      if (type.equals(int.class)) {
         builder.append("I");
         return;
      }
      if (type.equals(long.class)) {
         builder.append("J");
         return;
      }
      if (type.equals(short.class)) {
         builder.append("S");
         return;
      }
      if (type.equals(byte.class)) {
         builder.append("B");
         return;
      }
      if (type.equals(boolean.class)) {
         builder.append("Z");
         return;
      }
      if (type.equals(char.class)) {
         builder.append("C");
         return;
      }
      if (type.equals(float.class)) {
         builder.append("F");
         return;
      }
      if (type.equals(double.class)) {
         builder.append("D");
         return;
      }

      builder.append("L");
      String internalName = type.getName().replace('.', '/');
      internalName.getClass();
      builder.append(internalName);
      builder.append(";");
   }

   /**
    * The transform result must be a CharSequence or the cast throws. Without a transform, a
    * CharSequence is appended as is, null appends "null", a Character is appended as one char, and
    * anything else goes through toString.
    */
   public static void appendElement(StringBuilder builder, Object element, Transformer transform) throws IOException {
      if (transform != null) {
         builder.append((CharSequence)transform.invoke(element));
         return;
      }
      if (element == null || element instanceof CharSequence) {
         builder.append((CharSequence)element);
         return;
      }
      if (element instanceof Character) {
         builder.append(((Character)element).charValue());
         return;
      }
      builder.append(element.toString());
   }

   /**
    * Checks a half-open range [fromIndex, toIndex) against size, bounds first and order second. So
    * from -1 to -2 throws IndexOutOfBoundsException, from 3 to 2 with size 5 throws
    * IllegalArgumentException, and equal indexes pass as an empty range.
    */
   public static void checkRangeIndexes(int fromIndex, int toIndex, int size) {
      if (fromIndex < 0 || toIndex > size) {
         throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
      }
      if (fromIndex > toIndex) {
         throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
      }
   }

   /**
    * Orders null before any string and treats two nulls as equal; otherwise String.compareTo
    * decides. For example, (null, "a") gives -1 and ("a", null) gives 1.
    */
   public static int compareNullable(String first, String second) {
      if (first == null) {
         if (second == null) {
            return 0;
         }
         return -1;
      }
      if (second == null) {
         return 1;
      }
      return first.compareTo(second);
   }

   /**
    * Splits the found keys by category: keys of complete categories become the hooks, the rest
    * are retained.
    */
   public static FeatureSet partition(HookOptions options) {
      ArrayList found = new ArrayList();
      for (Object key : DescriptorKey.ENTRIES) {
         if (options.getFeatures().contains(key)) {
            found.add(key);
         }
      }
      Set<HookCategory> complete = new FeatureSet(found, EmptyReadOnlyList.INSTANCE).enabledHooks();
      ArrayList hooks = new ArrayList();
      ArrayList retained = new ArrayList();
      for (Object key : found) {
         (complete.contains(((DescriptorKey) key).getCategory()) ? hooks : retained).add(key);
      }
      return new FeatureSet(hooks, retained);
   }

   /**
    * Wraps a non-null throwable in a ResultFailure; throwOnFailure later rethrows that same
    * exception object.
    */
   public static final ResultFailure createFailure(Throwable exception) {
      exception.getClass();
      ResultFailure failure = new ResultFailure();
      failure.exception = exception;
      VarHandle.storeStoreFence();
      return failure;
   }

   /**
    * Stores the given array itself, not a copy, so later writes to the array show through the
    * list.
    */
   public static final EnumEntryList entriesOf(Enum[] values) {
      EnumEntryList entries = new EnumEntryList();
      entries.values = values;
      VarHandle.storeStoreFence();
      return entries;
   }

   // Maps a primitive class to its boxed counterpart.
   public static final Class javaObjectType(ClassHandle reference) {
      // A non-primitive class such as String, or any primitive name not listed, falls through and
      // is returned unchanged.
      Class type = reference.jClass;
      if (type.isPrimitive()) {
         switch(type.getName()) {
         case "double":
            return Double.class;
         case "int":
            return Integer.class;
         case "byte":
            return Byte.class;
         case "char":
            return Character.class;
         case "long":
            return Long.class;
         case "void":
            return Void.class;
         case "boolean":
            return Boolean.class;
         case "float":
            return Float.class;
         case "short":
            return Short.class;
         default:
            break;
         }
      }
      return type;
   }

   /**
    * Only the PRIVATE type is checked, and any other type gives false. The private profile counts
    * as available only when its handle is found and quiet mode is off, so a missing profile, quiet
    * mode or any lookup failure gives true.
    */
   public static boolean isPrivateProfileUnavailable(ProfileType type) {
      if (type == ProfileType.PRIVATE) {
         try {
            UserHandle handle = findPrivateUserHandle();
            if (handle != null && !getUserManager().isQuietModeEnabled(handle)) {
               return false;
            }
         } catch (Throwable e) {
            // a failed lookup counts as unavailable
         }
         return true;
      }
      return false;
   }

   /**
    * Sets the value to the UNINITIALIZED marker and the lock to the instance itself; a null
    * initializer throws NullPointerException at the getClass call.
    */
   public static SyncLazy lazyOf(Producer initializer) {
      initializer.getClass();
      SyncLazy lazy = new SyncLazy();
      lazy.initializer = initializer;
      lazy.value = EmptySource.UNINITIALIZED;
      lazy.lock = lazy;
      VarHandle.storeStoreFence();
      return lazy;
   }

   /**
    * Returns an immutable one-element list; Collections.singletonList accepts a null element.
    */
   public static List listOf(Object element) {
      List list = Collections.singletonList(element);
      list.getClass();
      return list;
   }

   /**
    * Turns an expected entry count into a hash-map capacity that avoids resizing at a 0.75 load
    * factor. Negative input is returned unchanged, 0 to 2 get one extra slot, and 12 gives 12 /
    * 0.75 + 1 = 17. From 2^30 upward the result is Integer.MAX_VALUE.
    */
   public static int mapCapacity(int expectedSize) {
      if (expectedSize < 0) {
         return expectedSize;
      }
      if (expectedSize < 3) {
         return expectedSize + 1;
      }
      if (expectedSize < 1073741824) {
         return (int)(expectedSize / 0.75F + 1.0F);
      }
      return Integer.MAX_VALUE;
   }

   /**
    * Throws the exception held by a ResultFailure; any other value, null included, returns
    * normally.
    */
   public static final void throwOnFailure(Object result) throws Throwable {
      if (result instanceof ResultFailure) {
         throw ((ResultFailure)result).exception;
      }
   }

   /**
    * Copies elements into a new Object array without trusting size(). The array starts with size()
    * slots, grows if the iterator yields more and is trimmed if it yields fewer. An empty
    * collection, whether by size or by iterator, returns the shared EMPTY_ARRAY.
    */
   public static final Object[] collectionToArray(Collection collection) {
      int size = collection.size();
      if (size != 0) {
         Iterator iterator = collection.iterator();
         if (iterator.hasNext()) {
            Object[] result = new Object[size];
            int index = 0;
            while(true) {
               int next = index + 1;
               result[index] = iterator.next();
               if (next >= result.length) {
                  if (!iterator.hasNext()) {
                     return result;
                  }
                  // Grows by about half: for next = 4 the new length is (4 * 3 + 1) >>> 1 = 6. If
                  // the computed length does not exceed next, it is capped at 2147483645, and a
                  // full array of that length throws OutOfMemoryError.
                  int grown = next * 3 + 1 >>> 1;
                  if (grown <= next) {
                     grown = 2147483645;
                     if (next >= 2147483645) {
                        throw new OutOfMemoryError();
                     }
                  }
                  result = Arrays.copyOf(result, grown);
               } else if (!iterator.hasNext()) {
                  // The iterator gave fewer elements than size() promised, so the array is trimmed
                  // to the count actually read.
                  return Arrays.copyOf(result, next);
               }
               index = next;
            }
         }
      }
      return EMPTY_ARRAY;
   }

   /**
    * Fills array under the Collection.toArray(T[]) rules. Elements that fit go into array itself,
    * with the slot after the last set to null; otherwise a new array of the same component type is
    * made. Example: three elements into a length-5 array fill slots 0 to 2, null slot 3 and return
    * array. An empty collection nulls array[0] when array has any slot.
    */
   public static final Object[] collectionToTypedArray(Collection collection, Object[] array) {
      int size = collection.size();
      int index = 0;
      if (size == 0) {
         if (array.length > 0) {
            array[0] = null;
            return array;
         }
      } else {
         Iterator iterator = collection.iterator();
         if (iterator.hasNext()) {
            Object[] target;
            if (size <= array.length) {
               target = array;
            } else {
               // Reflection keeps the caller's component type, so a String[] argument gives a
               // String[] result.
               Object created = Array.newInstance(array.getClass().getComponentType(), size);
               created.getClass();
               target = (Object[])created;
            }
            while(true) {
               int next = index + 1;
               target[index] = iterator.next();
               if (next >= target.length) {
                  if (!iterator.hasNext()) {
                     return target;
                  }
                  int grown = next * 3 + 1 >>> 1;
                  if (grown <= next) {
                     grown = 2147483645;
                     if (next >= 2147483645) {
                        throw new OutOfMemoryError();
                     }
                  }
                  target = Arrays.copyOf(target, grown);
               } else if (!iterator.hasNext()) {
                  // Only the caller's own array gets the null terminator, while a grown or new
                  // array is trimmed to next. An array filled exactly to its length returns
                  // earlier with no terminator.
                  if (target == array) {
                     array[next] = null;
                     return array;
                  }
                  return Arrays.copyOf(target, next);
               }
               index = next;
            }
         }
         if (array.length > 0) {
            array[0] = null;
         }
      }
      return array;
   }

   // Rethrows checked exceptions without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
