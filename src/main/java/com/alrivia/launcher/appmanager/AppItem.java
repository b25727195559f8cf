package com.alrivia.launcher.appmanager;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * An app by its package, and by its activity alias where one is given. Two items with the same
 * package and alias are equal, so an item keys a map.
 */
public class AppItem {

    private final String packageName;
    private final String activityName;

    public AppItem(String packageName, String activityName) {
        this.packageName = packageName;
        this.activityName = activityName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AppItem)) return false;
        AppItem other = (AppItem) o;
        return packageName.equals(other.packageName)
                && (activityName == null ? other.activityName == null : activityName.equals(other.activityName));
    }

    @Override
    public int hashCode() {
        return 31 * packageName.hashCode() + (activityName == null ? 0 : activityName.hashCode());
    }

    public static class AppItemBuilderHolder {

        /**
         * Builds a map from apps to a value: a resource (put) or the app's position (add).
         * A package of null (a role no installed app fills) adds nothing and takes no position.
         */
        public static class AppItemMapBuilder {

            private final Context context;
            private final HashMap<AppItem, Integer> map = new HashMap<>();

            public AppItemMapBuilder(Context context) {
                this.context = context;
            }

            public AppItemMapBuilder put(int packageRes, int value) {
                return put(context.getString(packageRes), value);
            }

            public AppItemMapBuilder put(int packageRes, int aliasRes, int value) {
                map.put(new AppItem(context.getString(packageRes), context.getString(aliasRes)), value);
                return this;
            }

            public AppItemMapBuilder put(String packageName, int value) {
                if (packageName != null) {
                    map.put(new AppItem(packageName, null), value);
                }
                return this;
            }

            public AppItemMapBuilder add(int packageRes) {
                return add(context.getString(packageRes));
            }

            public AppItemMapBuilder add(String packageName) {
                return packageName == null ? this : add(new AppItem(packageName, null));
            }

            /** Gives each app the next position; an app already added keeps its first one. */
            private AppItemMapBuilder add(AppItem item) {
                if (!map.containsKey(item)) {
                    map.put(item, map.size());
                }
                return this;
            }

            public AppItemMapBuilder addAll(List<AppItem> items) {
                for (AppItem item : items) {
                    add(item);
                }
                return this;
            }

            public HashMap<AppItem, Integer> build() {
                return map;
            }
        }
    }

    /** Builds a list of apps in order; a package of null (a role no installed app fills) is left out. */
    public static class AppItemListBuilder {

        private final Context context;
        private final List<AppItem> items = new ArrayList<>();

        public AppItemListBuilder(Context context) {
            this.context = context;
        }

        public AppItemListBuilder add(int packageRes) {
            return add(context.getString(packageRes));
        }

        public AppItemListBuilder add(String packageName) {
            if (packageName != null) {
                items.add(new AppItem(packageName, null));
            }
            return this;
        }

        public List<AppItem> build() {
            return items;
        }
    }
}
