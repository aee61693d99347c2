// Stand-in for the Getui push SDK (com.igexin.sdk.Tag): a push tag name. Real value class.
package com.igexin.sdk;

public class Tag {

    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
