/*
 * Spring Boot entry point; scanning starts at com.evvavio, so shared config and services outside
 * the cms package are picked up.
 */
package com.evvavio.cms;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication(scanBasePackages = "com.evvavio")
public class CmsApplication {

    public static void main(String[] args) {
        SpringApplication.run(CmsApplication.class, args);
    }
}
