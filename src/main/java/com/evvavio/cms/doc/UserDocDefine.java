/*
 * Public class whose body holds no members, only blank lines.
 */
package com.evvavio.cms.doc;

public class UserDocDefine {


}
