package com.melvavik.feign.mailbox.config;

import feign.codec.Encoder;
import feign.form.spring.SpringFormEncoder;

import org.springframework.beans.factory.ObjectFactory;
import org.springframework.boot.autoconfigure.http.HttpMessageConverters;
import org.springframework.cloud.openfeign.support.SpringEncoder;
import org.springframework.context.annotation.Bean;

/**
 * Encoder of the Feign clients that name this class in their configuration: multipart bodies
 * (MultipartFile, MultipartFile[], @RequestPart) are written as form parts, every other body
 * (JSON) goes to Spring's message converters. Not a @Configuration, so component scanning does not
 * pick it up for every client; each client's own context loads it.
 */
public class FeignMultipartSupportConfig {

    @Bean
    public Encoder feignFormEncoder(ObjectFactory<HttpMessageConverters> messageConverters) {
        return new SpringFormEncoder(new SpringEncoder(messageConverters));
    }

}
