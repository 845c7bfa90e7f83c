/*
 * Builds two separate MySQL connection chains, a writer and a reader. Each chain binds
 * DataSourceProperties from its own prefix, builds a Hikari pool from them, and wraps that pool in
 * a JdbcTemplate. Bean names and @Qualifier tie each step to its own chain, so the same-typed
 * beans are never mixed.
 */
package com.melvavik.mailapi.protocol;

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
	@Primary
	@Bean(name = { "mysqlWriterDataSourceProperties" })
	@ConfigurationProperties("spring.datasource.writer")
	public DataSourceProperties mysqlDataSourceProperties() {
		return new DataSourceProperties();
	}

	/**
	 * 創建MySQL的資料來源
	 */
	@Bean(name = { "mysqlWriterDataSource" })
	@ConfigurationProperties("spring.datasource.writer.hikari")
	public DataSource mysqlDataSource(
			@Qualifier("mysqlWriterDataSourceProperties") DataSourceProperties mysqlDataSourceProperties) {
		// Forcing the Hikari type lets the .hikari prefix on this bean bind pool settings onto the
		// built pool.
		return mysqlDataSourceProperties.initializeDataSourceBuilder().type(HikariDataSource.class).build();
	}

	@Bean(name = { "jdbcTemplateWriter" })
	public JdbcTemplate createWriterJdbcTemplate(
			@Qualifier("mysqlWriterDataSource") DataSource mysqlWriterDataSource) {
		// Code that writes injects this template by the name jdbcTemplateWriter.
		return new JdbcTemplate(mysqlWriterDataSource);
	}

	/**
	 * 創建MySQL讀取資料源設定。
	 */
	@Bean(name = { "mysqlReaderDataSourceProperties" })
	@ConfigurationProperties("spring.datasource.reader")
	public DataSourceProperties mysqlReaderDataSourceProperties() {
		return new DataSourceProperties();
	}

	/**
	 * 創建MySQL的資料來源
	 */
	@Bean(name = { "mysqlReaderDataSource" })
	@ConfigurationProperties("spring.datasource.reader.hikari")
	public DataSource mysqlDataReaderSource(
			@Qualifier("mysqlReaderDataSourceProperties") DataSourceProperties mysqlDataSourceProperties) {
		// This is the reader pool, built the same way as the writer pool but from the
		// spring.datasource.reader settings.
		return mysqlDataSourceProperties.initializeDataSourceBuilder().type(HikariDataSource.class).build();
	}

	@Bean(name = { "jdbcTemplateReader" })
	public JdbcTemplate createReaderJdbcTemplate(
			@Qualifier("mysqlReaderDataSource") DataSource mysqlReaderDataSource) {
		// Code that reads injects this template by the name jdbcTemplateReader.
		return new JdbcTemplate(mysqlReaderDataSource);
	}

}
