/*
 * Holds one package entry as public fields. Entries made with the no-argument constructor keep
 * status 1, so countPending, which counts status 0, does not count them.
 */
package app.jalnetor.model;

import android.graphics.drawable.Drawable;

public class PackageInfo
{
    public PackageInfo()
    {

    }
    public PackageInfo(int id,String name,String packageName,Drawable icon, int status)
    {
        this.id = id;
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
        this.status = status;
    }
    public int id;
    public String name;
    public String packageName;
    public Drawable icon;
    public int status = 1;

}
