CREATE TABLE IF NOT EXISTS vulcan_master_config (
    context_name VARCHAR(100) NOT NULL,
    name VARCHAR(100) NOT NULL,
    value VARCHAR(255),
    active INT DEFAULT 1 NOT NULL,
    PRIMARY KEY (context_name, name)
);
