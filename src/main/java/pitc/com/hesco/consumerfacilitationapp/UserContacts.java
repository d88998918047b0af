/*
 * Holds the table and column names for the local user_accounts SQLite table, which UserDbHelper
 * uses for its schema, inserts and queries.
 */
package pitc.com.hesco.consumerfacilitationapp;

public class UserContacts {

    public UserContacts() {

    }

    public static abstract class NewUserInfo {

        public static final String USER_ID = "reader_id";
        public static final String USER_Name = "reader_name";
        public static final String USER_PASS_WORD = "reader_password";
        public static final String USER_ROLE = "reader_role";
        public static final String TABLE_NAME = "user_accounts";
    }
}
