/*
 * Holds only static string constants in two groups, preference key names and article ids. The
 * private constructor blocks instances, so every value is read through the class name.
 */
package lp.clubapp.utils;

/**
 * Keys of the "USER_LOGIN_SAVE_CHECK" preferences, and the article ids that the about-us request
 * takes for the club's texts.
 */
public final class Constants {

    public static final String USER_ID = "user_id";
    public static final String USER_ID_RESTAURANT = "user_id_restaurant";
    public static final String EMAIL = "email";
    public static final String PHONE = "phone";
    public static final String NAME = "name";
    public static final String PASSWORD = "password";
    public static final String USERNAME = "username";
    public static final String PRIMARY_SECONDARY = "primary_secondary";
    public static final String FCM_TOKEN_SAVED = "fcm_token";
    /**
     * This key string differs from the one in FCM_TOKEN_SAVED, so the token and its saved flag sit
     * in separate preference entries.
     */
    public static final String iS_FCM_TOKEN_SAVED = "is_fcm_token_saved";
    public static final String MESSAGE_COUNT = "message_count";

    /**
     * Article ids are strings from "1" to "6", each used once.
     */
    public static final String ABOUT_US_BACKGROUND_HISTORY_DATA = "1";
    public static final String SECRETARY_DESK_DATA = "2";
    public static final String FAQs = "3";
    public static final String TOS_BANQUET_HALL = "4";
    public static final String TOS_LAWNS = "5";
    public static final String TOS_ROOM_BOOKING = "6";

    private Constants() {
    }
}
