/*
 * A mutable record of a name, a type, a package name and a Drawable, each with a getter and
 * setter. The Drawable is an Android object held by reference, so the class isn't Serializable,
 * and the icon stays reachable for as long as the instance does.
 */
package com.briritra.project.entity;

import android.graphics.drawable.Drawable;

// One entry of the home grid; the icon is resolved at runtime.
public class HomePageItemVo {
    private String name;
    private String type;
    private String pakageName;
    private Drawable drawable;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPakageName() {
        return pakageName;
    }

    public void setPakageName(String pakageName) {
        this.pakageName = pakageName;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
