/*
 * The app item's two profile flags: personalField (the item is in the primary user) and
 * privateField (the item is in the private space); neither means a work profile. kindOf reads
 * them and runAs lets a call see the item as another profile, restoring the flags afterwards. All
 * writes take LOCK, so no one sees one flag changed without the other.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.concurrent.locks.ReentrantLock;

public final class ItemFlags {
    public static final ReentrantLock LOCK = new ReentrantLock();
    public Field personalField;
    public Field privateField;

    public ProfileType kindOf(Object item) throws IllegalAccessException {
        if (this.personalField.getBoolean(item)) {
            return ProfileType.PERSONAL;
        }
        return this.privateField.getBoolean(item) ? ProfileType.PRIVATE : ProfileType.WORK;
    }

    public Object runAs(Object item, ProfileType profile, Producer call) throws IllegalAccessException {
        LOCK.lock();
        try {
            FieldPair fields = new FieldPair();
            fields.first = this.personalField;
            fields.second = this.privateField;
            BooleanFieldSetter restore = new BooleanFieldSetter();
            restore.fields = fields;
            restore.target = item;
            restore.firstValue = this.personalField.getBoolean(item);
            restore.secondValue = this.privateField.getBoolean(item);
            this.personalField.setBoolean(item, profile == ProfileType.PERSONAL);
            this.privateField.setBoolean(item, profile == ProfileType.PRIVATE);
            try {
                return call.invoke();
            } finally {
                restore.invoke();
            }
        } finally {
            LOCK.unlock();
        }
    }
}
