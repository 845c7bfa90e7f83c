/*
 * Builds two separate Hikari connection pools, a writer and a reader, each from its own bound
 * property set, and wraps each in a JdbcTemplate that can be injected by name. Each chain runs
 * from a properties bean to a DataSource bean to a template. The steps are linked only by the
 * qualifier strings, so renaming a bean means changing its matching qualifier too.
 */
package com.melvavik.oauth.controller;

import com.zaxxer.hikari.HikariDataSource;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.jdbc.DataSourceProperties;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.jdbc.core.JdbcTemplate;

@Configuration
public class DatasourceWriter {

  /**
   * Primary makes the writer properties the default whenever a DataSourceProperties is injected
   * without a qualifier, so the two properties beans are not ambiguous.
   */
  @Primary
  @Bean("mysqlWriterDataSourceProperties")
  @ConfigurationProperties("spring.datasource.writer")
  public DataSourceProperties mysqlDataSourceProperties() {
    return new DataSourceProperties();
  }

  /**
   * The second ConfigurationProperties binds the pool settings under writer.hikari onto the
   * HikariDataSource returned by build(), after the URL and credentials have been taken from the
   * writer properties.
   */
  @Bean("mysqlWriterDataSource")
  @ConfigurationProperties("spring.datasource.writer.hikari")
  public DataSource mysqlDataSource(
      @Qualifier("mysqlWriterDataSourceProperties") DataSourceProperties mysqlDataSourceProperties) {
    return mysqlDataSourceProperties.initializeDataSourceBuilder().type(HikariDataSource.class)
        .build();
  }

  @Bean(name = "jdbcTemplateWriter")
  public JdbcTemplate createWriterJdbcTemplate(
      @Qualifier("mysqlWriterDataSource") DataSource mysqlWriterDataSource) {
    JdbcTemplate jdbc = new JdbcTemplate(mysqlWriterDataSource);
    return jdbc;
  }

  /**
   * The reader properties are not primary, so they reach a caller only through the
   * "mysqlReaderDataSourceProperties" qualifier.
   */
  @Bean("mysqlReaderDataSourceProperties")
  @ConfigurationProperties("spring.datasource.reader")
  public DataSourceProperties mysqlReaderDataSourceProperties() {
    return new DataSourceProperties();
  }

  /**
   * Same as the writer pool, with pool tuning read from reader.hikari.
   */
  @Bean("mysqlReaderDataSource")
  @ConfigurationProperties("spring.datasource.reader.hikari")
  public DataSource mysqlDataReaderSource(
      @Qualifier("mysqlReaderDataSourceProperties") DataSourceProperties mysqlDataSourceProperties) {
    return mysqlDataSourceProperties.initializeDataSourceBuilder().type(HikariDataSource.class)
        .build();
  }

  /**
   * Injected elsewhere as "jdbcTemplateReader"; the writer template is "jdbcTemplateWriter".
   */
  @Bean(name = "jdbcTemplateReader")
  public JdbcTemplate createReaderJdbcTemplate(
      @Qualifier("mysqlReaderDataSource") DataSource mysqlReaderDataSource) {
    JdbcTemplate jdbc = new JdbcTemplate(mysqlReaderDataSource);
    return jdbc;
  }

}
