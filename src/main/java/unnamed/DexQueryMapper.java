/*
 * A Transformer whose code byte picks one step in building dex lookup queries, plus static helpers
 * that always throw. Codes 2, 9, 11 and 12 give a FindClass a class matcher built by a new mapper
 * with code 8, 6, 5 or 3. Codes 13, 14 and 15 give a FindMethod a method matcher built by code 10,
 * 4 or 7. Those matcher codes add a string, number or invoked-method requirement. Code 16 maps
 * ClassData to its superclass, and any other code formats a note for a HookCategory. The
 * configuring codes change their input in place and return EmptySource.EMPTY_VALUE.
 */
package unnamed;

import org.luckypray.dexkit.query.FindClass;
import org.luckypray.dexkit.query.FindMethod;
import org.luckypray.dexkit.query.matchers.ClassMatcher;
import org.luckypray.dexkit.query.matchers.MethodMatcher;
import org.luckypray.dexkit.result.ClassData;

public final class DexQueryMapper implements Transformer {
   /**
    * Selects the branch in invoke. A code that matches no case, 0 and 1 included, takes the
    * default branch, so its input must be a HookCategory.
    */
   public final byte code;

   public DexQueryMapper(byte code) {
      this.code = code;
   }

   /**
    * Declared void but always throws IllegalArgumentException; the UTF-8 decoders use it to reject
    * bad bytes.
    */
   public static void failArgument(String message) {
      throw new IllegalArgumentException(message);
   }

   public static void failState(String message) {
      throw new IllegalStateException(message);
   }

   /**
    * Joins prefix, index, suffix and limit with no separators into the IndexOutOfBoundsException
    * message.
    */
   public static void failIndex(String prefix, int index, Object suffix, int limit) {
      throw new IndexOutOfBoundsException((new StringBuilder(prefix)).append(index).append(suffix).append(limit).toString());
   }

   @Override
   public Object invoke(Object input) {
      Object result;
      switch(this.code) {
      default: {
         HookCategory category = (HookCategory)input;
         category.getClass();
         // Example: a category whose toString is X yields "; X left out at install".
         result = "; " + category + " left out at install";
         break;
      }
      case 16: {
         ClassData classData = (ClassData)input;
         classData.getClass();
         result = classData.getSuperClass();
         break;
      }
      case 2: {
         FindClass findClass = (FindClass)input;
         findClass.getClass();
         // Code 2 thus becomes a class search whose matcher is configured by the code 8 branch.
         findClass.matcher(new DexQueryMapper((byte)8));
         result = EmptySource.EMPTY_VALUE;
         break;
      }
      case 3: {
         ClassMatcher matcher = (ClassMatcher)input;
         matcher.getClass();
         matcher.usingStrings("Popups can only be shown inside PopupDialogHosts");
         result = EmptySource.EMPTY_VALUE;
         break;
      }
      case 4: {
         MethodMatcher matcher = (MethodMatcher)input;
         matcher.getClass();
         // The literal is a long, so it is boxed as a Long in the array.
         matcher.usingNumbers(new Number[]{412316860418L});
         result = EmptySource.EMPTY_VALUE;
         break;
      }
      case 5: {
         ClassMatcher matcher = (ClassMatcher)input;
         matcher.getClass();
         matcher.usingStrings(new String[]{"Iihsi(i="});
         result = EmptySource.EMPTY_VALUE;
         break;
      }
      case 6: {
         ClassMatcher matcher = (ClassMatcher)input;
         matcher.getClass();
         matcher.usingStrings(new String[]{"Ii(l=***, i="});
         result = EmptySource.EMPTY_VALUE;
         break;
      }
      case 7: {
         MethodMatcher matcher = (MethodMatcher)input;
         matcher.getClass();
         // The requirement is a full method signature: the declaring class descriptor, an arrow,
         // the name, then parameter and return descriptors, in the same per-type form that
         // appendTypeDescriptor builds.
         matcher.addInvoke("Landroid/content/pm/LauncherApps;->getShortcutConfigActivityList(Ljava/lang/String;Landroid/os/UserHandle;)Ljava/util/List;");
         result = EmptySource.EMPTY_VALUE;
         break;
      }
      case 8: {
         ClassMatcher matcher = (ClassMatcher)input;
         matcher.getClass();
         matcher.usingStrings(new String[]{"Thsi{tt="});
         result = EmptySource.EMPTY_VALUE;
         break;
      }
      case 9: {
         FindClass findClass = (FindClass)input;
         findClass.getClass();
         findClass.matcher(new DexQueryMapper((byte)6));
         result = EmptySource.EMPTY_VALUE;
         break;
      }
      case 10: {
         MethodMatcher matcher = (MethodMatcher)input;
         matcher.getClass();
         matcher.addInvoke("Landroid/content/pm/LauncherApps;->startMainActivity(Landroid/content/ComponentName;Landroid/os/UserHandle;Landroid/graphics/Rect;Landroid/os/Bundle;)V");
         result = EmptySource.EMPTY_VALUE;
         break;
      }
      case 11: {
         FindClass findClass = (FindClass)input;
         findClass.getClass();
         findClass.matcher(new DexQueryMapper((byte)5));
         result = EmptySource.EMPTY_VALUE;
         break;
      }
      case 12: {
         FindClass findClass = (FindClass)input;
         findClass.getClass();
         findClass.matcher(new DexQueryMapper((byte)3));
         result = EmptySource.EMPTY_VALUE;
         break;
      }
      case 13: {
         FindMethod findMethod = (FindMethod)input;
         findMethod.getClass();
         findMethod.matcher(new DexQueryMapper((byte)10));
         result = EmptySource.EMPTY_VALUE;
         break;
      }
      case 14: {
         FindMethod findMethod = (FindMethod)input;
         findMethod.getClass();
         findMethod.matcher(new DexQueryMapper((byte)4));
         result = EmptySource.EMPTY_VALUE;
         break;
      }
      case 15: {
         FindMethod findMethod = (FindMethod)input;
         findMethod.getClass();
         findMethod.matcher(new DexQueryMapper((byte)7));
         result = EmptySource.EMPTY_VALUE;
         break;
      }
      }

      return result;
   }
}
