/*
 * Subclass of BeanEventListenerWrapper typed to User, adding no members of its own.
 */
package com.evvavio.cms.listener;

import com.evvavio.cms.model.User;
import com.evvavio.listener.BeanEventListenerWrapper;

public class UserListener extends BeanEventListenerWrapper<User> {

}
