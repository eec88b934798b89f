/*
 * Plain holder for a name with an optional image path, id and text flag; each constructor sets
 * only its own fields and leaves the rest at null, 0 or false.
 */
package com.belvolor.huohuo.entity;

public class DataBean {

    public String mName;

    public String mImagePath;

    public int id;

    public boolean isOpenText;

    public DataBean(String name) {

        super();
        mName = name;
    }

    public DataBean(String name, String imagePath) {

        super();
        mName = name;
        mImagePath = imagePath;
    }

    public DataBean(String name, boolean isOpenText) {

        super();
        mName = name;
        this.isOpenText = isOpenText;
    }

    public DataBean(String name, int id, boolean isOpenText) {

        super();
        mName = name;
        this.id = id;
        this.isOpenText = isOpenText;
    }

    public DataBean() {

        super();
    }
}
