package com.hf.hp605pro.palm;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The users enrolled while the app runs, each with the template stored for them in the palm store
 * (dbAdd under the user's name and PalmActivity.PALM_TYPE). The palm screen adds to it; the user
 * list shows it and deletes from it.
 */
public class PalmUsers {

    public static class User {
        public final String name;
        public final byte[] template;

        User(String name, byte[] template) {
            this.name = name;
            this.template = template;
        }
    }

    /**
     * Copy-on-write, so the list can be walked while palm callbacks add to it and the UI removes
     * from it; each walk sees a snapshot.
     */
    private static final List<User> users = new CopyOnWriteArrayList<>();

    /** Adds the user, replacing one enrolled before under the same name. */
    public static void add(String name, byte[] template) {
        // Removing first keeps each name in the list at most once.
        remove(name);
        users.add(new User(name, template));
    }

    public static void remove(String name) {
        // Removing inside the loop is allowed because it walks a snapshot; every entry with this
        // name goes.
        for (User user : users) {
            if (user.name.equals(name)) {
                users.remove(user);
            }
        }
    }

    public static List<User> all() {
        // The live list, not a copy.
        return users;
    }
}
