// Stand-in for the Facebook SDK (sign-in service, not rebuilt): no account is signed in.
package com.facebook;

public final class Profile {
    private final String id;
    private final String firstName;
    private final String name;

    private Profile(String id, String firstName, String name) {
        this.id = id;
        this.firstName = firstName;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return null;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getName() {
        return name;
    }
}
