/*
 * Represents one installed application in the selection list: its display label, its package name,
 * and a checked flag that marks whether the user has chosen it. A static map, filled once when the
 * class loads, holds a fixed set of package names. isSocialApplication tests an object's package
 * against that map, and the list screen uses the result to sort apps into two groups.
 */
package huong.flashalertsnew;

import android.util.Log;

import java.util.HashMap;

/**
 * Model class for applications.
 */
public class AppObj {
    private String name;
    private String namePackage;
    private boolean isChecked = false;
    /**
     * Keys and values hold the same package string, and only the keys are consulted, by
     * isSocialApplication. Because the map is public and static, every instance shares it and
     * outside code can change it.
     */
    public static HashMap<String,String> packageSocialApps = new HashMap<>();

    static{
        Log.d("packageSocialApps","init");
        packageSocialApps.put("com.whatsapp","com.whatsapp");
        packageSocialApps.put("com.facebook.katana","com.facebook.katana");
        packageSocialApps.put("com.facebook.orca","com.facebook.orca");
        packageSocialApps.put("com.viber.voip","com.viber.voip");
        packageSocialApps.put("jp.naver.line.android","jp.naver.line.android");
        packageSocialApps.put("com.tencent.mm","com.tencent.mm");
        packageSocialApps.put("com.zing.zalo","com.zing.zalo");
        packageSocialApps.put("com.skype.raider","com.skype.raider");
        packageSocialApps.put("vn.mobifone.witalk","vn.mobifone.witalk");
        packageSocialApps.put("com.viettel.mocha.app","com.viettel.mocha.app");
        packageSocialApps.put("com.azarlive.android","com.azarlive.android");
        packageSocialApps.put("com.google.android.apps.messaging","com.google.android.apps.messaging");
        packageSocialApps.put("org.telegram.messenger","org.telegram.messenger");
    }


    public AppObj() {}
    public AppObj(String name, String namePackage) {
        this.name = name;
        this.namePackage = namePackage;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNamePackage() {
        return namePackage;
    }

    public void setNamePackage(String namePackage) {
        this.namePackage = namePackage;
    }

    /**
     * Returns false when the package name is unset, since HashMap.containsKey accepts a null key
     * and no null key is stored in the map.
     */
    public boolean isSocialApplication(){
        return packageSocialApps.containsKey(namePackage);
    }
}
