/*
 * Holds an immutable set of thirteen st_ values as public final primitives, ten of them long and
 * three of them int. An instance can be built from explicit values, as all zeros, as a copy of
 * another instance, or by reading public fields with matching st_ names from any object through
 * reflection. The reflection path lets a stat result from another class be converted without
 * naming that class. Once constructed, no field changes.
 */
package com.alibaba.ariver.commonability.file.fs.utils.io;

import android.text.TextUtils;

import java.lang.reflect.Field;

public final class SafeStructStat {

    public final long   st_dev;
    public final long   st_ino;
    /**
     * Only st_mode, st_uid and st_gid are int. The reflection constructor casts these three to
     * Integer and the other ten to Long, so a source object's fields must have matching widths.
     */
    public final int    st_mode;
    public final long   st_nlink;
    public final int    st_uid;
    public final int    st_gid;
    public final long   st_rdev;
    public final long   st_size;
    public final long   st_atime;
    public final long   st_mtime;
    public final long   st_ctime;
    public final long   st_blksize;
    public final long   st_blocks;

    /**
     * Arguments are taken in field declaration order and stored without any checks, so negative or
     * out-of-range values are kept as given.
     */
    public SafeStructStat(long dev, long ino, int mode, long nlink, int uid, int gid, long rdev, long size,
                   long atime, long mtime, long ctime, long blksize, long blocks) {
        st_dev                  = dev;
        st_ino                  = ino;
        st_mode                 = mode;
        st_nlink                = nlink;
        st_uid                  = uid;
        st_gid                  = gid;
        st_rdev                 = rdev;
        st_size                 = size;
        st_atime                = atime;
        st_mtime                = mtime;
        st_ctime                = ctime;
        st_blksize              = blksize;
        st_blocks               = blocks;
    }

    /**
     * Gives the same all-zero result that the reflection constructor produces for a source object
     * that has none of the st_ fields.
     */
    public SafeStructStat() {
        st_dev                  = 0;
        st_ino                  = 0;
        st_mode                 = 0;
        st_nlink                = 0;
        st_uid                  = 0;
        st_gid                  = 0;
        st_rdev                 = 0;
        st_size                 = 0;
        st_atime                = 0;
        st_mtime                = 0;
        st_ctime                = 0;
        st_blksize              = 0;
        st_blocks               = 0;
    }

    /**
     * Copies the st_* public fields of any stat-like object by reflection.
     */
    public SafeStructStat(Object oStat) {
        // This is thrown before the try block, so a null source surfaces as a NullPointerException
        // rather than being wrapped in a RuntimeException.
        if (oStat == null) {
            throw new NullPointerException();
        }

        try {
            // getFields returns only public fields, inherited ones included. A private or
            // protected st_ field on the source is never seen and ends up as 0.
            Field [] fields = oStat.getClass().getFields();

            // The values are collected into boxed locals first because final fields must be
            // assigned exactly once, which cannot happen inside the loop. Null here means "not
            // found".
            Long st_dev_l               = null;
            Long st_ino_l               = null;
            Integer st_mode_i           = null;
            Long st_nlink_l             = null;
            Integer st_uid_l            = null;
            Integer st_gid_i            = null;
            Long st_rdev_l              = null;
            Long st_size_l              = null;
            Long st_atime_l             = null;
            Long st_mtime_l             = null;
            Long st_ctime_l             = null;
            Long st_blksize_l           = null;
            Long st_blocks_l            = null;

            // A class with no public fields yields an empty array, so the loop is skipped and
            // every value falls through to 0.
            if (fields != null && fields.length != 0) {
                for (Field f : fields) {
                    String name = f.getName();
                    if (TextUtils.equals(name, "st_dev")) {
                        // Field.get boxes a primitive long field as Long. If the source declares
                        // this field as int, the cast throws ClassCastException, which is wrapped
                        // below.
                        st_dev_l = (Long) f.get(oStat);
                    } else if (TextUtils.equals(name, "st_ino")) {
                        st_ino_l = (Long) f.get(oStat);
                    } else if (TextUtils.equals(name, "st_mode")) {
                        st_mode_i = (Integer) f.get(oStat);
                    } else if (TextUtils.equals(name, "st_nlink")) {
                        st_nlink_l = (Long) f.get(oStat);
                    } else if (TextUtils.equals(name, "st_uid")) {
                        st_uid_l = (Integer) f.get(oStat);
                    } else if (TextUtils.equals(name, "st_gid")) {
                        st_gid_i = (Integer) f.get(oStat);
                    } else if (TextUtils.equals(name, "st_rdev")) {
                        st_rdev_l = (Long) f.get(oStat);
                    } else if (TextUtils.equals(name, "st_size")) {
                        st_size_l = (Long) f.get(oStat);
                    } else if (TextUtils.equals(name, "st_atime")) {
                        st_atime_l = (Long) f.get(oStat);
                    } else if (TextUtils.equals(name, "st_mtime")) {
                        st_mtime_l = (Long) f.get(oStat);
                    } else if (TextUtils.equals(name, "st_ctime")) {
                        st_ctime_l = (Long) f.get(oStat);
                    } else if (TextUtils.equals(name, "st_blksize")) {
                        st_blksize_l = (Long) f.get(oStat);
                    } else if (TextUtils.equals(name, "st_blocks")) {
                        st_blocks_l = (Long) f.get(oStat);
                    }
                }
            }

            // Missing fields become 0. For example, a source exposing only st_size = 4096 gives
            // st_size 4096 and 0 for the other twelve fields.
            st_dev                  = st_dev_l              != null ? st_dev_l                  : 0;
            st_ino                  = st_ino_l              != null ? st_ino_l                  : 0;
            st_mode                 = st_mode_i             != null ? st_mode_i                 : 0;
            st_nlink                = st_nlink_l            != null ? st_nlink_l                : 0;
            st_uid                  = st_uid_l              != null ? st_uid_l                  : 0;
            st_gid                  = st_gid_i              != null ? st_gid_i                  : 0;
            st_rdev                 = st_rdev_l             != null ? st_rdev_l                 : 0;
            st_size                 = st_size_l             != null ? st_size_l                 : 0;
            st_atime                = st_atime_l            != null ? st_atime_l                : 0;
            st_mtime                = st_mtime_l            != null ? st_mtime_l                : 0;
            st_ctime                = st_ctime_l            != null ? st_ctime_l                : 0;
            st_blksize              = st_blksize_l          != null ? st_blksize_l              : 0;
            st_blocks               = st_blocks_l           != null ? st_blocks_l               : 0;
        } catch (Exception e) {
            // Any reflection or cast failure, such as IllegalAccessException or
            // ClassCastException, is rethrown unchecked with the original exception as its cause,
            // so callers need no checked-exception handling.
            throw new RuntimeException(e);
        }
    }

    /**
     * Every field is a primitive, so the copy shares no state with the original.
     */
    public SafeStructStat(SafeStructStat other) {
        if (other == null) {
            throw new NullPointerException();
        }
        st_dev                  = other.st_dev;
        st_ino                  = other.st_ino;
        st_mode                 = other.st_mode;
        st_nlink                = other.st_nlink;
        st_uid                  = other.st_uid;
        st_gid                  = other.st_gid;
        st_rdev                 = other.st_rdev;
        st_size                 = other.st_size;
        st_atime                = other.st_atime;
        st_mtime                = other.st_mtime;
        st_ctime                = other.st_ctime;
        st_blksize              = other.st_blksize;
        st_blocks               = other.st_blocks;
    }
}
