package com.zenrelix;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Starts the ERP service. Every package of com.zenrelix is scanned, and every mapper package is
 * registered with MyBatis.
 */
@SpringBootApplication(scanBasePackages = "com.zenrelix")
@MapperScan("com.zenrelix.**.mapper")
public class ErpApplication {

    public static void main(String[] args) {
        SpringApplication.run(ErpApplication.class, args);
    }
}
