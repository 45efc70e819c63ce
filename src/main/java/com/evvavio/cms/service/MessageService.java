package com.evvavio.cms.service;

import org.springframework.stereotype.Service;

/**
 * 消息
 * 
 */
@Service
public class MessageService {

}
