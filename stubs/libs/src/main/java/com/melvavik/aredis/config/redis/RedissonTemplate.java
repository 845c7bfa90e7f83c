// Stand-in for the maker's Redis library: reads counters and hashes from Redis through Redisson.
package com.melvavik.aredis.config.redis;

import org.redisson.Redisson;
import org.redisson.api.RMap;
import org.redisson.api.RedissonClient;
import org.redisson.client.codec.LongCodec;
import org.redisson.client.codec.StringCodec;
import org.redisson.config.Config;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Values are read as plain strings, as Redis INCR and HSET store them. The client connects on
 * first use, so an application starts while Redis is down.
 */
@Component
public class RedissonTemplate implements DisposableBean {

    private final String address;

    private RedissonClient client;

    public RedissonTemplate(@Value("${melvavik.redis.address:redis://127.0.0.1:6379}") String address) {
        this.address = address;
    }

    /** The counter stored under the key, or null when there is none. */
    public Long getIncrement(String key) {
        return client().<Long>getBucket(key, LongCodec.INSTANCE).get();
    }

    /** The hash stored under the name. */
    public RMap<String, String> getMap(String name) {
        return client().getMap(name, StringCodec.INSTANCE);
    }

    private synchronized RedissonClient client() {
        if (client == null) {
            Config config = new Config();
            config.useSingleServer().setAddress(address);
            client = Redisson.create(config);
        }
        return client;
    }

    @Override
    public synchronized void destroy() {
        if (client != null) {
            client.shutdown();
        }
    }
}
