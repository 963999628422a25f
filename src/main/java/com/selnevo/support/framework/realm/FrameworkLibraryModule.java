/*
 * Realm module passed to RealmConfigs' builder through modules().
 */
package com.selnevo.support.framework.realm;

import io.realm.annotations.RealmModule;

@RealmModule
public class FrameworkLibraryModule {
}
