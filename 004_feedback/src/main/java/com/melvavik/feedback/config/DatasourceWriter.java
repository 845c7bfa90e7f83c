/*
 * Builds two independent Hikari connection pools, a writer and a reader, each from its own
 * DataSourceProperties bound to a separate configuration prefix. Each pool is then wrapped in a
 * named JdbcTemplate. Beans are linked purely by qualifier names: the properties bean feeds the
 * pool, and the pool feeds the template. Renaming any bean therefore means updating the matching
 * @Qualifier.
 */
package com.melvavik.feedback.config;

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

	public DatasourceWriter() {
	}
	
	/**
	 * Primary, so an injection point of type DataSourceProperties that carries no qualifier
	 * resolves to the writer settings rather than the reader's.
	 */
	@Primary
	@Bean(name = "mysqlWriterDataSourceProperties")
	@ConfigurationProperties("spring.datasource.writer")
	public DataSourceProperties mysqlDataSourceProperties() {
		return new DataSourceProperties();
	}
	
	/**
	 * Data source for database.
	 * @return the data source
	 */
	@Bean(name = "mysqlWriterDataSource")
	@ConfigurationProperties("spring.datasource.writer.hikari")
	public DataSource mysqlDataSource(@Qualifier("mysqlWriterDataSourceProperties") DataSourceProperties mysqlDataSourceProperties) {
		return mysqlDataSourceProperties.initializeDataSourceBuilder()
				.type(HikariDataSource.class).build();
	}
	
	/**
	 * Consumers pick this template by the name jdbcTemplateWriter; queries through it use the
	 * writer pool.
	 */
	@Bean(name = "jdbcTemplateWriter")
	public JdbcTemplate createWriterJdbcTemplate(@Qualifier("mysqlWriterDataSource") DataSource mysqlWriterDataSource) {
		return new JdbcTemplate(mysqlWriterDataSource);
	}
	
	@Bean(name = "mysqlReaderDataSourceProperties")
	@ConfigurationProperties("spring.datasource.reader")
	public DataSourceProperties mysqlReaderDataSourceProperties() {
		return new DataSourceProperties();
	}
	
	/**
	 * Data source for database.
	 * @return the data source
	 */
	@Bean(name = "mysqlReaderDataSource")
	@ConfigurationProperties("spring.datasource.reader.hikari")
	public DataSource mysqlDataReaderSource(@Qualifier("mysqlReaderDataSourceProperties") DataSourceProperties mysqlDataSourceProperties) {
		return mysqlDataSourceProperties.initializeDataSourceBuilder()
				.type(HikariDataSource.class).build();
	}
	
	@Bean(name = "jdbcTemplateReader")
	public JdbcTemplate createReaderJdbcTemplate(@Qualifier("mysqlReaderDataSource") DataSource mysqlReaderDataSource) {
		return new JdbcTemplate(mysqlReaderDataSource);
	}
}
