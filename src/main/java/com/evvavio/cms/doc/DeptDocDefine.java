/*
 * Public interface of eleven abstract methods, each taking no arguments and returning void.
 */
package com.evvavio.cms.doc;

public interface DeptDocDefine {

    public void add();

    void addSub();

    void get();

    void getAdmin();

    void getTree();

    void getSub();

    void getRoot();

    void update();

    void updatePos();

    void updateAdmin();

    public void delete();

}
