/*
 * Exposes one permission name as a nested string constant.
 */
package com.bramerel.effect.video.free;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "ramadan.effect.permission.C2D_MESSAGE";
    }
}
