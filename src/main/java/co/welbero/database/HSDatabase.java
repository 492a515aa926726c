/*
 * Holds the table and column names shared by the helper that creates the USER_TABLE schema and the
 * query class that reads and writes it, so both use the same strings.
 */
package co.welbero.database;

import android.provider.BaseColumns;

public class HSDatabase {
    private HSDatabase(){

    }

    /**
     * BaseColumns adds the _ID and _COUNT names, but the table built from these constants keys its
     * rows on USER_ID instead.
     */
    public static final class HS implements BaseColumns {
        public static final String USER_TABLE_NAME = "USER_TABLE";
        public static final String USER_ID = "user_id";
        public static final String USER_NAME = "user_name";
        public static final String USER_IMG_PATH = "user_img";
        public static final String USER_ROW_IMG_PATH = "user_row_img";
        public static final String USER_FINGER_IMG_PATH = "user_finger_img";
        public static final String USER_FINGER_TEMPLATE_1 = "user_finger_template_1";
        public static final String USER_FINGER_TEMPLATE_SIZE_1 = "usre_finger_template_size_1";
        public static final String USER_FINGER_TEMPLATE_2 = "user_finger_template_2";
        public static final String USER_FINGER_TEMPLATE_SIZE_2 = "user_finger_template_size_2";
        public static final String ENROLLED ="enrolled";

        private HS(){

        }
    }
}
