/*
 * Creates a user whose photos reach the local server before this phone signs in: it starts the
 * server, registers a new phone number and uploads the given number of pictures with that
 * account's token. It then signs in through the app and returns the home screen.
 */
package com.renvozo.cloudphotos;

import com.renvozo.cloudphotos.home.HomeActivity;

/**
 * Test helper: a user whose photos are already on the server stand-in when they sign in on this
 * phone (put there from another phone of theirs, over the stand-in's own upload path: Library.uploadPicture
 * with the access token that phone got). Library.upload uploads for the user signed in here, which
 * a home screen already open doesn't show.
 */
public final class UserPhotos {
    private UserPhotos() {
    }

    /** A new user with this many photos on the stand-in, signed in from the app's start; the home screen. */
    public static HomeActivity signedInWith(int photos) throws Exception {
        StandIn.start();
        String phone = Accounts.newPhone();
        Accounts.register(phone, "secret123");
        String token = Accounts.accessToken(phone, "secret123");
        for (int i = 0; i < photos; i++) {
            Library.uploadPicture(token, i, null);
        }
        // Signing in only after the uploads lets the first home screen list them.
        return Accounts.signIn(phone, "secret123");
    }
}
