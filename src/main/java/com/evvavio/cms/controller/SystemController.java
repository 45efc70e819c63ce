/*
 * Provides two auto-login GET endpoints, both marked @AuthLogin, whose arguments bind from request
 * parameters and whose result is a User in a success response. The system variant resolves the
 * user via autoLoginSystemUser and then prepares admin page data. The user variant loads the user
 * by id and prepares user page data.
 */
package com.evvavio.cms.controller;

import com.evvavio.annotation.auth.AuthLogin;
import com.evvavio.cms.model.User;
import com.evvavio.cms.service.UserService;
import com.evvavio.model.web.Response;
import com.evvavio.model.web.ResponseFactory;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin
@RestController
public class SystemController {
    @Autowired
    private UserService userService;

    @AuthLogin
    @GetMapping("/autolonin/system")
    public Response<User> autoLoginSystem(String userId,String username,String nickname,String tenantCode) throws Exception {
        User user = userService.autoLoginSystemUser(userId,username,nickname,tenantCode);

        // A null user skips page setup and is returned as null data inside a success response.
        if(null != user){
            user = userService.initAdminPage(user);
        }

        return ResponseFactory.makeSuccess(user);
    }

    @AuthLogin
    @GetMapping("/autolonin/user")
    public Response<User> autoLoginUser(String project,String userId,String username,String nickname) throws Exception {
        User user = userService.getById(userId);

        if(null != user){
            user = userService.initUserPage(user);
        }


        return ResponseFactory.makeSuccess(user);
    }


}
