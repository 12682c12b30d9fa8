/*
 * Holds the custom maps-receive permission name as a string constant.
 */
package lp.clubapp;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="lp.clubapp.permission.MAPS_RECEIVE";
    }
}
