/*
 * Builds two Hikari connection pools, a writer and a reader, and a JdbcTemplate over each. Each
 * pool starts from its own DataSourceProperties bean, bound from spring.datasource.writer or
 * spring.datasource.reader. The @Qualifier names tie every pool and template to the matching
 * properties and pool beans. Hikari-specific settings are then bound from the .hikari sub-prefix
 * of each.
 */
package com.melvavik.mailbox.config;

import com.zaxxer.hikari.HikariDataSource;

import javax.sql.DataSource;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.jdbc.DataSourceProperties;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.jdbc.core.JdbcTemplate;

@Configuration
@Slf4j
public class DatasourceWriter {
    /**
     * Primary makes the writer properties the bean chosen wherever a DataSourceProperties is
     * injected without a qualifier.
     */
    @Primary
    @Bean(name="mysqlWriterDataSourceProperties")
    @ConfigurationProperties("spring.datasource.writer")
    public DataSourceProperties mysqlDataSourceProperties() {
        return new DataSourceProperties();
    }

    @Bean(name="mysqlReaderDataSourceProperties")
    @ConfigurationProperties("spring.datasource.reader")
    public DataSourceProperties mysqlReaderDataSourceProperties() {
        return new DataSourceProperties();
    }

    @Bean(name = "mysqlWriterDataSource")
    @ConfigurationProperties("spring.datasource.writer.hikari")
    public DataSource mysqlDataSource(@Qualifier("mysqlWriterDataSourceProperties") final DataSourceProperties mysqlWriterDataSourceProperties) {
        log.debug("Writer SQL Host: " + mysqlWriterDataSourceProperties.determineUrl());
        // type(HikariDataSource.class) forces Hikari as the pool, which the hikari property prefix
        // above needs in order to bind.
        return mysqlWriterDataSourceProperties.initializeDataSourceBuilder().type(HikariDataSource.class).build();
    }

    @Bean(name = "mysqlReaderDataSource")
    @ConfigurationProperties("spring.datasource.reader.hikari")
    public DataSource mysqlDataReaderSource(@Qualifier("mysqlReaderDataSourceProperties") final DataSourceProperties mysqlReaderDataSourceProperties) {
        // Logs the resolved reader URL at debug level only.
        log.debug("Reader SQL Host: " + mysqlReaderDataSourceProperties.determineUrl());
        return mysqlReaderDataSourceProperties.initializeDataSourceBuilder().type(HikariDataSource.class).build();
    }

    @Bean(name = "jdbcTemplateReader")
    public JdbcTemplate createReaderJdbcTemplate(@Qualifier("mysqlReaderDataSource") final DataSource mysqlReaderDataSource) {
        return new JdbcTemplate(mysqlReaderDataSource);
    }

    @Bean(name = "jdbcTemplateWriter")
    public JdbcTemplate createWriterJdbcTemplate(@Qualifier("mysqlWriterDataSource") final DataSource mysqlWriterDataSource) {
        log.debug("JDBC Writer : {}", new String("---Writer"));
        return new JdbcTemplate(mysqlWriterDataSource);
    }
}
