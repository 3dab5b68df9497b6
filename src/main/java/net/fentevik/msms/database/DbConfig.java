package net.fentevik.msms.database;

/**
 * Define Database configuration
 * 
 */
public interface DbConfig {
}
