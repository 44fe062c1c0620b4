/*
 * An app's version name paired with its version code. Equality and hashing use both fields, and
 * the printed form looks like "1.42.0 (142000)".
 */
package unnamed;

public final class AppVersion {
    public String versionName;
    public long versionCode;

    public AppVersion(long versionCode, String versionName) {
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AppVersion)) {
            return false;
        }
        AppVersion version = (AppVersion) other;
        return this.versionCode == version.versionCode && InternalUtils.equalsNullSafe(this.versionName, version.versionName);
    }

    @Override
    public final int hashCode() {
        // Long.hashCode folds the 64-bit code into an int before it is multiplied by 31 and added
        // to the versionName's hash, 0 for an unset versionName.
        return (this.versionName == null ? 0 : this.versionName.hashCode()) + (Long.hashCode(this.versionCode) * 31);
    }

    @Override
    public final String toString() {
        return this.versionName + " (" + this.versionCode + ")";
    }
}
