// Stand-in for the missing core of the bundled com.obsalio SDK: the user record given to Obsalio.updateUser.
// A field that was never set stays absent (null), one set to null is present and empty.
package com.obsalio;

import com.obsalio.internal.Optional;

public class ObsalioUser {

    private Optional<String> userId;
    private Optional<String> email;
    private Optional<String> language;

    public String getUserId() {
        return userId != null && userId.isPresent() ? userId.get() : null;
    }

    public void setUserId(String userId) {
        this.userId = Optional.fromNullable(userId);
    }

    public String getEmail() {
        return email != null && email.isPresent() ? email.get() : null;
    }

    public void setEmail(String email) {
        this.email = Optional.fromNullable(email);
    }

    public String getLanguage() {
        return language != null && language.isPresent() ? language.get() : null;
    }

    public void setLanguage(String language) {
        this.language = Optional.fromNullable(language);
    }
}
