-- Tables and seed rows of the shipped H2 database. H2 runs this script on every new connection
-- (INIT in calravio.properties): it makes only the tables that are missing and adds only the rows
-- that are missing, so data changed since stays as it is.
-- Rows that belong to a store carry store_id; messages and languages belong to no store.

CREATE TABLE IF NOT EXISTS configuration (
    store_id VARCHAR(64) NOT NULL,
    config_key VARCHAR(64) NOT NULL,
    config_value VARCHAR(255),
    PRIMARY KEY (store_id, config_key));

CREATE TABLE IF NOT EXISTS languages (
    locale VARCHAR(16) PRIMARY KEY,
    name VARCHAR(64) NOT NULL,
    is_default BOOLEAN NOT NULL);

CREATE TABLE IF NOT EXISTS messages (
    msg_type INT NOT NULL,
    locale VARCHAR(16) NOT NULL,
    msg_key VARCHAR(128) NOT NULL,
    msg_value VARCHAR(1024),
    PRIMARY KEY (msg_type, locale, msg_key));

CREATE TABLE IF NOT EXISTS customers (
    store_id VARCHAR(64) NOT NULL,
    email_addr VARCHAR(96) NOT NULL,
    password VARCHAR(64) NOT NULL,
    PRIMARY KEY (store_id, email_addr));

CREATE TABLE IF NOT EXISTS products (
    id INT PRIMARY KEY,
    store_id VARCHAR(64) NOT NULL,
    name VARCHAR(128) NOT NULL,
    date_added TIMESTAMP NOT NULL);

MERGE INTO configuration t USING (VALUES
    ('store1', 'USE_DB_FOR_MESSAGES', 'false'),
    ('store2', 'USE_DB_FOR_MESSAGES', 'false')) s (store_id, config_key, config_value)
    ON t.store_id = s.store_id AND t.config_key = s.config_key
    WHEN NOT MATCHED THEN INSERT VALUES (s.store_id, s.config_key, s.config_value);

MERGE INTO languages t USING (VALUES
    ('en_GB', 'English', TRUE),
    ('de_DE', 'Deutsch', FALSE)) s (locale, name, is_default)
    ON t.locale = s.locale
    WHEN NOT MATCHED THEN INSERT VALUES (s.locale, s.name, s.is_default);

MERGE INTO messages t USING (VALUES
    (1, 'en_GB', 'label.firstName', 'First name'),
    (1, 'en_GB', 'label.password', 'Password'),
    (1, 'en_GB', 'label.passwordConfirm', 'Confirm password'),
    (1, 'en_GB', 'button.submit', 'Register'),
    (1, 'en_GB', 'errors.charsNotAllowed', '{0} must not contain angle brackets.'),
    (1, 'en_GB', 'errors.twofields', '{0} and its confirmation do not match.'),
    (1, 'de_DE', 'label.firstName', 'Vorname'),
    (1, 'de_DE', 'label.password', 'Passwort'),
    (1, 'de_DE', 'label.passwordConfirm', 'Passwort bestätigen'),
    (1, 'de_DE', 'button.submit', 'Registrieren'),
    (1, 'de_DE', 'errors.charsNotAllowed', '{0} darf keine spitzen Klammern enthalten.'),
    (1, 'de_DE', 'errors.twofields', '{0} und seine Bestätigung stimmen nicht überein.'))
    s (msg_type, locale, msg_key, msg_value)
    ON t.msg_type = s.msg_type AND t.locale = s.locale AND t.msg_key = s.msg_key
    WHEN NOT MATCHED THEN INSERT VALUES (s.msg_type, s.locale, s.msg_key, s.msg_value);

MERGE INTO customers t USING (VALUES
    ('store1', 'tester@shop.example', 'PASSWORD_PLACEHOLDER'),
    ('store2', 'buyer@store2.example', 'store2-secret')) s (store_id, email_addr, password)
    ON t.store_id = s.store_id AND t.email_addr = s.email_addr
    WHEN NOT MATCHED THEN INSERT VALUES (s.store_id, s.email_addr, s.password);

MERGE INTO products t USING (VALUES
    (1, 'store1', 'Garden chair', TIMESTAMP '2026-01-10 09:00:00'),
    (2, 'store1', 'Teapot', TIMESTAMP '2026-03-05 12:30:00'),
    (3, 'store1', 'Reading lamp', TIMESTAMP '2026-02-20 16:45:00'),
    (4, 'store2', 'Bicycle bell', TIMESTAMP '2026-04-01 08:15:00')) s (id, store_id, name, date_added)
    ON t.id = s.id
    WHEN NOT MATCHED THEN INSERT VALUES (s.id, s.store_id, s.name, s.date_added);
