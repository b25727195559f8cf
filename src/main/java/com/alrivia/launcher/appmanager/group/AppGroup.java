/*
 * Collects groups, one per package, in the order their string resources are added; the builder
 * reads each package name from its resource through the Context it was given and hands back the
 * list.
 */
package com.alrivia.launcher.appmanager.group;

import android.content.Context;

import java.util.ArrayList;

/** The apps of one package, taken together as one group. */
public class AppGroup {

    private final String packageName;

    public AppGroup(String packageName) {
        this.packageName = packageName;
    }

    public static class AppGroupBuilder {

        private final Context context;
        private final ArrayList<AppGroup> groups = new ArrayList<>();

        public AppGroupBuilder(Context context) {
            this.context = context;
        }

        public AppGroupBuilder add(int packageRes) {
            groups.add(new AppGroup(context.getString(packageRes)));
            return this;
        }

        /**
         * Returns the builder's own list rather than a copy, so anything added after build also
         * appears in it.
         */
        public ArrayList<AppGroup> build() {
            return groups;
        }
    }
}
