/*
 * A Realm model holding app settings: a version number and six on/off flags for push, sound,
 * vibration and comment, like and follow notices. Each plain field is paired with a
 * realmGet$/realmSet$ accessor from SettingEntityRealmProxyInterface. Because the public methods
 * call those accessors rather than the fields, a subclass that overrides the accessors decides
 * where values are read and written. SettingManager creates a single instance with defaults and
 * reads or changes it inside Realm transactions.
 */
package com.selnevo.amaze.model.setting;

import io.realm.RealmObject;
import io.realm.SettingEntityRealmProxyInterface;

/**
 * 应用设置项
 */
public class SettingEntity extends RealmObject implements SettingEntityRealmProxyInterface {
        /**
         * Fields are read and written only through the realmGet$/realmSet$ overrides below; the
         * public getters and setters just delegate to them.
         */
        private int version;

        /**
         * SettingManager's initDefaultSettings sets this to false on first creation.
         */
        private boolean pushEnabled;
        /**
         * Defaults to false in initDefaultSettings.
         */
        private boolean soundEnabled;
        /**
         * Defaults to true in initDefaultSettings.
         */
        private boolean vibrateEnabled;
        /**
         * This flag and the next two default to true in initDefaultSettings.
         */
        private boolean commentNotify;
        private boolean likeNotify;
        private boolean followNotify;

        /**
         * Each field is written by its realmSet$ and read by its realmGet$ accessor of the same
         * name, e.g. pushEnabled by realmSet$pushEnabled and realmGet$pushEnabled().
         */
        public int getVersion() {
                // Goes through the accessor, not the field, so an overriding accessor is honored.
                return realmGet$version();
        }

        public void setVersion(int version) {
                realmSet$version(version);
        }

        /**
         * The boolean getters use the "is" prefix and the setters "set", each calling the matching
         * accessor.
         */
        public boolean isVibrateEnabled() {
                return realmGet$vibrateEnabled();
        }

        public void setVibrateEnabled(boolean vibrateEnabled) {
                realmSet$vibrateEnabled(vibrateEnabled);
        }

        public boolean isCommentNotify() {
                return realmGet$commentNotify();
        }

        public void setCommentNotify(boolean commentNotify) {
                realmSet$commentNotify(commentNotify);
        }

        public boolean isLikeNotify() {
                return realmGet$likeNotify();
        }

        public void setLikeNotify(boolean likeNotify) {
                realmSet$likeNotify(likeNotify);
        }

        public boolean isFollowNotify() {
                return realmGet$followNotify();
        }

        public void setFollowNotify(boolean followNotify) {
                realmSet$followNotify(followNotify);
        }

        public boolean isPushEnabled() {
                return realmGet$pushEnabled();
        }

        public void setPushEnabled(boolean pushEnabled) {
                realmSet$pushEnabled(pushEnabled);
        }

        public boolean isSoundEnabled() {
                return realmGet$soundEnabled();
        }

        public void setSoundEnabled(boolean soundEnabled) {
                realmSet$soundEnabled(soundEnabled);
        }

        @Override
        public void realmSet$version(int version) {
                // Setters assign the value as given, with no range or consistency checks.
                this.version = version;
        }

        @Override
        public void realmSet$pushEnabled(boolean pushEnabled) {
                this.pushEnabled = pushEnabled;
        }

        @Override
        public void realmSet$soundEnabled(boolean soundEnabled) {
                this.soundEnabled = soundEnabled;
        }

        @Override
        public boolean realmGet$pushEnabled() {
                return pushEnabled;
        }

        @Override
        public void realmSet$vibrateEnabled(boolean vibrateEnabled) {
                this.vibrateEnabled = vibrateEnabled;
        }

        @Override
        public boolean realmGet$soundEnabled() {
                return soundEnabled;
        }

        @Override
        public void realmSet$commentNotify(boolean commentNotify) {
                this.commentNotify = commentNotify;
        }

        @Override
        public boolean realmGet$vibrateEnabled() {
                return vibrateEnabled;
        }

        @Override
        public void realmSet$likeNotify(boolean likeNotify) {
                this.likeNotify = likeNotify;
        }

        @Override
        public boolean realmGet$commentNotify() {
                return commentNotify;
        }

        @Override
        public void realmSet$followNotify(boolean followNotify) {
                this.followNotify = followNotify;
        }

        @Override
        public boolean realmGet$likeNotify() {
                return likeNotify;
        }

        @Override
        public boolean realmGet$followNotify() {
                return followNotify;
        }

        /**
         * Version starts at 0 when SettingManager creates the default entity.
         */
        @Override
        public int realmGet$version() {
                return version;
        }
}
