/*
 * Carries the signed-in user's profile as a plain mutable bean: each of its fields has one getter
 * and one setter, with no checks or conversion.
 */
package com.lansadex.wuerth_crm_china.global;

/**
 * Data kept in the preferences.
 */
public class PreferenceDataLayer {

    /**
     * The logged-in user's profile, as PreferenceDataAccessLayer stores it.
     */
    public static class User {
        /**
         * Until a setter runs, userId and userType are 0 and the three strings are null, so a
         * fresh User cannot be told apart from one whose id is 0.
         */
        private int userId;
        private String emailId;
        private String name;
        private String profilePic;
        private int userType;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getEmailId() {
            return emailId;
        }

        public void setEmailId(String emailId) {
            this.emailId = emailId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getProfilePic() {
            return profilePic;
        }

        public void setProfilePic(String profilePic) {
            this.profilePic = profilePic;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }
    }
}
