-- Melvavik database: every table and column that the SQL of the DAOs in 005_mailbox
-- (com.melvavik.mailbox.dao) names, the unique keys the code relies on, and the few rows the
-- services need to start and run their jobs.
--
-- MariaDB / MySQL dialect, InnoDB, utf8mb4. Re-runnable on an empty server and on a loaded one:
-- CREATE ... IF NOT EXISTS for the schema, INSERT IGNORE for the seed rows; nothing is dropped.
-- Load it with:  mariadb -uroot < 005_mailbox/src/main/resources/db/schema.sql
--
-- Conventions, taken from what the code writes:
--   * ids are the 32 hex characters of a UUID without dashes, made in Java
--     (UUID.randomUUID().toString().replace("-", "")) or in SQL (replace(uuid(), '-', ''),
--     replace(md5(uuid()), '-', '')): VARCHAR(32). The reference tables that the code reads by
--     number (param, error, event, web_menu, user_level_sendable) have INT keys.
--   * statuses, types and flags are INT, NOT NULL with the default that the readers take as the
--     normal state (BeanPropertyRowMapper cannot put a NULL into the beans' int fields).
--   * keys and encrypted settings (byte[] in the code) are BLOB/LONGBLOB; amounts DECIMAL(20,4).
--   * created/modified times are DATETIME with DEFAULT CURRENT_TIMESTAMP; the two dashboard
--     tables keep one row per day / month and so hold a DATE.
--   * every unqualified column of a join lives in one table only (else MariaDB answers
--     "ambiguous"): e.g. `type`, `sender`, `encrypt_setting`, `max_transaction` are columns of
--     email_config only, never of user_email_config, protocol_group or message_sent_history.
--   * the table email_marekting_schedule keeps the spelling the code uses.

SET NAMES utf8mb4;

CREATE DATABASE IF NOT EXISTS melvavik DEFAULT CHARACTER SET utf8mb4 DEFAULT COLLATE utf8mb4_general_ci;
USE melvavik;

-- ---------------------------------------------------------------------------------------------
-- Users, their keys, levels and assets
-- ---------------------------------------------------------------------------------------------

-- One address, shared by all users (UserDao/EmailMarketingDao.saveEmail). Unique: a second
-- saveEmail of the same address is the duplicate branch of UserManager.register.
CREATE TABLE IF NOT EXISTS email (
  id            VARCHAR(32)  NOT NULL,
  email         VARCHAR(255) NOT NULL,
  status        INT          NOT NULL DEFAULT 1 COMMENT '2: invalid address (EmailMarketingManager)',
  memo          VARCHAR(1024)         DEFAULT NULL,
  created_time  DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  modify_time   DATETIME              DEFAULT NULL,
  PRIMARY KEY (id),
  UNIQUE KEY uk_email_email (email)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- A user's own view of an address (name, gender, birth ...). One row per user and address:
-- the duplicate branches of UserManager.register and EmailMarketingManager.save* rely on it.
CREATE TABLE IF NOT EXISTS email_info (
  id            VARCHAR(32)  NOT NULL,
  user_id       VARCHAR(32)           DEFAULT NULL,
  email_id      VARCHAR(32)           DEFAULT NULL,
  name          VARCHAR(255)          DEFAULT NULL,
  gender        INT          NOT NULL DEFAULT 0,
  birth         DATE                  DEFAULT NULL,
  mobile        VARCHAR(64)           DEFAULT NULL,
  picture       VARCHAR(2048)         DEFAULT NULL,
  status        INT          NOT NULL DEFAULT 1,
  created_time  DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  modify_time   DATETIME              DEFAULT NULL,
  PRIMARY KEY (id),
  UNIQUE KEY uk_email_info_user_email (user_id, email_id),
  KEY idx_email_info_email (email_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Registered users. One user per address: the duplicate branch of UserManager.register.
-- `level` is left out by saveUser, so new users get level 1 (seeded in user_level_sendable).
CREATE TABLE IF NOT EXISTS user (
  id            VARCHAR(32)  NOT NULL,
  email_id      VARCHAR(32)  NOT NULL,
  type          INT          NOT NULL DEFAULT 1,
  public_key    BLOB                  DEFAULT NULL,
  secret_key    BLOB                  DEFAULT NULL,
  secret_code   VARCHAR(255)          DEFAULT NULL,
  status        INT          NOT NULL DEFAULT 1,
  level         INT          NOT NULL DEFAULT 1,
  created_time  DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (id),
  UNIQUE KEY uk_user_email (email_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- What a user level may do: mails per day (number), sender configs, protocol groups, threads.
CREATE TABLE IF NOT EXISTS user_level_sendable (
  level            INT NOT NULL,
  number           INT NOT NULL DEFAULT 0,
  config           INT NOT NULL DEFAULT 0,
  `group`          INT NOT NULL DEFAULT 0,
  max_mail_thread  INT NOT NULL DEFAULT 1,
  PRIMARY KEY (level)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- RSA key pairs of a user (EmailOauthDao.saveUserKey); one per user and type.
CREATE TABLE IF NOT EXISTS user_key (
  id            VARCHAR(32)  NOT NULL,
  user_id       VARCHAR(32)  NOT NULL,
  type          INT          NOT NULL DEFAULT 1,
  public_key    BLOB                  DEFAULT NULL,
  secret_key    BLOB                  DEFAULT NULL,
  created_time  DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (id),
  UNIQUE KEY uk_user_key_user_type (user_id, type)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Per-day counters of a user (UserDashboardDao). The ON DUPLICATE KEY UPDATE of
-- buildUserDashboard needs the key (user, field, day).
CREATE TABLE IF NOT EXISTS user_dashboard (
  id            VARCHAR(32)  NOT NULL,
  user_id       VARCHAR(32)  NOT NULL,
  field         VARCHAR(64)  NOT NULL,
  times         BIGINT                DEFAULT 0,
  transaction   BIGINT                DEFAULT 0,
  created_time  DATE         NOT NULL,
  PRIMARY KEY (id),
  UNIQUE KEY uk_user_dashboard_day (user_id, field, created_time)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Per-month counters of a config (UserEmailDashboardDao, dated the 1st of the month). The ON
-- DUPLICATE KEY UPDATE of buildUserEmailDashboard needs the key (config, field, month).
CREATE TABLE IF NOT EXISTS user_email_dashboard (
  id            VARCHAR(32)  NOT NULL,
  user_id       VARCHAR(32)           DEFAULT NULL,
  config_id     VARCHAR(64)           DEFAULT NULL,
  field         VARCHAR(64)  NOT NULL,
  times         BIGINT       NOT NULL DEFAULT 0,
  created_time  DATE         NOT NULL,
  PRIMARY KEY (id),
  UNIQUE KEY uk_user_email_dashboard_month (config_id, field, created_time),
  KEY idx_user_email_dashboard_user (user_id, field)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Balances (UserAssetDao); one row per user and field ("EMAIL", "EMAIL_IN", "EMAIL_OUT").
CREATE TABLE IF NOT EXISTS user_asset (
  id            VARCHAR(32)    NOT NULL,
  user_id       VARCHAR(32)    NOT NULL,
  field         VARCHAR(64)    NOT NULL,
  amount        DECIMAL(20,4)  NOT NULL DEFAULT 0,
  created_time  DATETIME       NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (id),
  UNIQUE KEY uk_user_asset_field (user_id, field)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS user_asset_freeze (
  id            VARCHAR(32)    NOT NULL,
  user_id       VARCHAR(32)    NOT NULL,
  field         VARCHAR(64)    NOT NULL,
  amount        DECIMAL(20,4)  NOT NULL DEFAULT 0,
  created_time  DATETIME       NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (id),
  UNIQUE KEY uk_user_asset_freeze_field (user_id, field)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Orders (UserOrderDao). status: OrderStatus, INIT (0) is the default of a new order.
CREATE TABLE IF NOT EXISTS user_bank (
  id             VARCHAR(32)  NOT NULL,
  user_id        VARCHAR(32)  NOT NULL,
  firstname      VARCHAR(128)          DEFAULT NULL,
  lastname       VARCHAR(128)          DEFAULT NULL,
  bankno         VARCHAR(32)           DEFAULT NULL,
  branchno       VARCHAR(32)           DEFAULT NULL,
  card5no        VARCHAR(32)           DEFAULT NULL,
  vid            VARCHAR(64)           DEFAULT NULL,
  mobile         VARCHAR(64)           DEFAULT NULL,
  status         INT          NOT NULL DEFAULT 1 COMMENT 'listAllOrder shows orders of status 1 banks',
  created_time   DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  modified_time  DATETIME              DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_user_bank_user (user_id, bankno, branchno, card5no)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- The duplicate branch of UserOrderManager.createOrder reuses a tax row by (companyno, address).
CREATE TABLE IF NOT EXISTS user_company_tax (
  id            VARCHAR(32)  NOT NULL,
  companyno     VARCHAR(64)  NOT NULL,
  address       VARCHAR(255) NOT NULL,
  created_time  DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (id),
  UNIQUE KEY uk_user_company_tax (companyno, address)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS user_order (
  id              VARCHAR(32)    NOT NULL,
  user_id         VARCHAR(32)    NOT NULL,
  bank_id         VARCHAR(32)             DEFAULT NULL,
  company_tax_id  VARCHAR(32)             DEFAULT NULL,
  type            INT            NOT NULL DEFAULT 1,
  order_no        VARCHAR(64)             DEFAULT NULL,
  price           DECIMAL(20,4)  NOT NULL DEFAULT 0,
  number          DECIMAL(20,4)  NOT NULL DEFAULT 0,
  memo            VARCHAR(1024)           DEFAULT NULL,
  status          INT            NOT NULL DEFAULT 0,
  start_time      DATETIME                DEFAULT NULL,
  end_time        DATETIME                DEFAULT NULL,
  created_time    DATETIME       NOT NULL DEFAULT CURRENT_TIMESTAMP,
  modified_time   DATETIME                DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_user_order_user (user_id, type)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS user_trade (
  id            VARCHAR(32)    NOT NULL,
  user_id       VARCHAR(32)    NOT NULL,
  order_id      VARCHAR(32)             DEFAULT NULL,
  type          INT            NOT NULL DEFAULT 1,
  price         DECIMAL(20,4)  NOT NULL DEFAULT 0,
  number        DECIMAL(20,4)  NOT NULL DEFAULT 0,
  created_time  DATETIME       NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (id),
  KEY idx_user_trade_user (user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- OAuth keys
-- ---------------------------------------------------------------------------------------------

-- auth_key holds a JWTCoder token and is matched by equality; NOTES.md: it is unique (the
-- duplicate branches of 007 UserOauthBuilderLogical / EmailOauthBuilderLogical). ASCII keeps
-- the unique index within InnoDB's key length.
CREATE TABLE IF NOT EXISTS oauth (
  id             VARCHAR(32)    NOT NULL,
  auth_key       VARCHAR(2048)  CHARACTER SET ascii COLLATE ascii_bin NOT NULL,
  expired_time   DATETIME                DEFAULT NULL,
  status         INT            NOT NULL DEFAULT 1,
  created_time   DATETIME       NOT NULL DEFAULT CURRENT_TIMESTAMP,
  modified_time  DATETIME                DEFAULT NULL,
  PRIMARY KEY (id),
  UNIQUE KEY uk_oauth_auth_key (auth_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- type: UserOauthType, UserKey 1, PROTOCOL 2, EmailGroup 3.
CREATE TABLE IF NOT EXISTS user_oauth (
  id            VARCHAR(32)  NOT NULL,
  user_id       VARCHAR(32)  NOT NULL,
  oauth_id      VARCHAR(32)  NOT NULL,
  type          INT          NOT NULL DEFAULT 1,
  created_time  DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (id),
  KEY idx_user_oauth_oauth (oauth_id),
  KEY idx_user_oauth_user (user_id, type)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS oauth_protocol_group (
  id                 VARCHAR(32)  NOT NULL,
  protocol_group_id  VARCHAR(32)  NOT NULL,
  oauth_id           VARCHAR(32)  NOT NULL,
  created_time       DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (id),
  KEY idx_oauth_protocol_group_oauth (oauth_id),
  KEY idx_oauth_protocol_group_group (protocol_group_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Allowed client addresses of a key; the duplicate branch of 007 EmailOauthAddressBuilderLogical
-- needs (oauth_id, address) unique.
CREATE TABLE IF NOT EXISTS oauth_ip (
  id            VARCHAR(32)  NOT NULL,
  oauth_id      VARCHAR(32)  NOT NULL,
  address       VARCHAR(255) NOT NULL,
  created_time  DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (id),
  UNIQUE KEY uk_oauth_ip_address (oauth_id, address)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- Sender configs and protocol groups
-- ---------------------------------------------------------------------------------------------

-- A sender setting (SMTP, Telegram, LINE ...). type: ProtocolTypeEnum (EMAIL 1, TELEGRAM 2,
-- LINE 3). status 1 is the state the senders read (E1.status = 1, B.status = 1).
CREATE TABLE IF NOT EXISTS email_config (
  id               VARCHAR(32)  NOT NULL,
  sender           VARCHAR(255)          DEFAULT NULL,
  sender_name      VARCHAR(255)          DEFAULT NULL,
  type             INT          NOT NULL DEFAULT 1,
  setting          LONGTEXT              DEFAULT NULL,
  encrypt_setting  LONGBLOB              DEFAULT NULL,
  max_transaction  INT          NOT NULL DEFAULT 0,
  status           INT          NOT NULL DEFAULT 1,
  memo             VARCHAR(1024)         DEFAULT NULL,
  created_time     DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  modified_time    DATETIME              DEFAULT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Links a user to an email_config row.
CREATE TABLE IF NOT EXISTS user_email_config (
  id               VARCHAR(32)  NOT NULL,
  user_id          VARCHAR(32)  NOT NULL,
  email_config_id  VARCHAR(32)  NOT NULL,
  created_time     DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (id),
  KEY idx_user_email_config_user (user_id),
  KEY idx_user_email_config_config (email_config_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- A named group of sender configs with its From name and address.
CREATE TABLE IF NOT EXISTS protocol_group (
  id             VARCHAR(32)  NOT NULL,
  user_id        VARCHAR(32)  NOT NULL,
  user_oauth_id  VARCHAR(32)           DEFAULT NULL,
  sender         VARCHAR(255)          DEFAULT NULL,
  email          VARCHAR(255)          DEFAULT NULL,
  group_name     VARCHAR(255)          DEFAULT NULL,
  isdelete       INT          NOT NULL DEFAULT 0,
  created_time   DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  modify_time    DATETIME              DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_protocol_group_user (user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS protocol_config_group (
  id                    VARCHAR(32)  NOT NULL,
  protocol_group_id     VARCHAR(32)  NOT NULL,
  user_email_config_id  VARCHAR(32)  NOT NULL,
  sort                  INT          NOT NULL DEFAULT 0,
  created_time          DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (id),
  KEY idx_protocol_config_group_group (protocol_group_id),
  KEY idx_protocol_config_group_config (user_email_config_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Telegram chats a user's bot is in (TelegramDao).
CREATE TABLE IF NOT EXISTS telegram_chatroom (
  id            VARCHAR(32)  NOT NULL,
  user_id       VARCHAR(32)           DEFAULT NULL,
  chat_id       VARCHAR(64)  NOT NULL,
  protocol      INT          NOT NULL DEFAULT 2,
  chat_type     INT          NOT NULL DEFAULT 0,
  name          VARCHAR(255)          DEFAULT NULL,
  status        INT          NOT NULL DEFAULT 1,
  created_time  DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  modify_time   DATETIME              DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_telegram_chatroom_chat (chat_id),
  KEY idx_telegram_chatroom_user (user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- Campaigns
-- ---------------------------------------------------------------------------------------------

-- type: EmailMarketingTypeEnum (NORMAL 1, API 2). status: EmailMarketingStatusEnum, INIT (0)
-- for a new campaign. blog: the rendered HTML as UTF-8 bytes (updateEmailMarketingBlog).
CREATE TABLE IF NOT EXISTS email_marketing (
  id            VARCHAR(32)  NOT NULL,
  subject       VARCHAR(1024)         DEFAULT NULL,
  content       LONGTEXT              DEFAULT NULL,
  type          INT          NOT NULL DEFAULT 1,
  status        INT          NOT NULL DEFAULT 0,
  memo          VARCHAR(2048)         DEFAULT NULL,
  blog          LONGBLOB              DEFAULT NULL,
  created_time  DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  modify_time   DATETIME              DEFAULT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Owner of a campaign. The campaign lists read status 1, isdelete 0, the values that
-- saveEmailSender leaves to the defaults.
CREATE TABLE IF NOT EXISTS user_email_marketing (
  id                  VARCHAR(32)  NOT NULL,
  user_id             VARCHAR(32)  NOT NULL,
  email_marketing_id  VARCHAR(32)  NOT NULL,
  status              INT          NOT NULL DEFAULT 1,
  isdelete            INT          NOT NULL DEFAULT 0,
  created_time        DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  modify_time         DATETIME              DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_user_email_marketing_user (user_id),
  KEY idx_user_email_marketing_marketing (email_marketing_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- The protocol group a campaign sends through.
CREATE TABLE IF NOT EXISTS email_marketing_group (
  id                  VARCHAR(32)  NOT NULL,
  email_marketing_id  VARCHAR(32)  NOT NULL,
  protocol_group_id   VARCHAR(32)  NOT NULL,
  created_time        DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  modify_time         DATETIME              DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_email_marketing_group_marketing (email_marketing_id),
  KEY idx_email_marketing_group_group (protocol_group_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Attachment files and their links to campaigns.
CREATE TABLE IF NOT EXISTS email_attachment (
  id            VARCHAR(32)  NOT NULL,
  filename      VARCHAR(512)          DEFAULT NULL,
  file          LONGBLOB              DEFAULT NULL,
  content_type  VARCHAR(255)          DEFAULT NULL,
  filesize      BIGINT       NOT NULL DEFAULT 0,
  created_time  DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS email_marketing_attachment (
  id                  VARCHAR(32)  NOT NULL,
  attachment_id       VARCHAR(32)  NOT NULL,
  email_marketing_id  VARCHAR(32)  NOT NULL,
  isdelete            INT          NOT NULL DEFAULT 0,
  created_time        DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  modify_time         DATETIME              DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_email_marketing_attachment_marketing (email_marketing_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Tracked links and tags of a campaign.
CREATE TABLE IF NOT EXISTS email_marketing_link (
  id                  VARCHAR(32)  NOT NULL,
  user_id             VARCHAR(32)           DEFAULT NULL,
  email_marketing_id  VARCHAR(32)  NOT NULL,
  title               VARCHAR(1024)         DEFAULT NULL,
  link                TEXT                  DEFAULT NULL,
  isDelete            INT          NOT NULL DEFAULT 0,
  created_time        DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (id),
  KEY idx_email_marketing_link_marketing (email_marketing_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS email_marketing_tag (
  id                  VARCHAR(32)  NOT NULL,
  user_id             VARCHAR(32)           DEFAULT NULL,
  email_marketing_id  VARCHAR(32)  NOT NULL,
  title               VARCHAR(255)          DEFAULT NULL,
  created_time        DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (id),
  KEY idx_email_marketing_tag_marketing (email_marketing_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Per-campaign counters (param: EmailMarketingDashboardEnum keys). The ON DUPLICATE KEY UPDATE
-- of increment/buildEmailMarketingDashboard needs (email_marketing_id, param) unique. score
-- also holds epoch milliseconds (MAIL_START_TIME / MAIL_END_TIME).
CREATE TABLE IF NOT EXISTS email_marketing_dashboard (
  id                  VARCHAR(32)  NOT NULL,
  email_marketing_id  VARCHAR(32)  NOT NULL,
  param               VARCHAR(64)  NOT NULL,
  score               DOUBLE       NOT NULL DEFAULT 0,
  created_time        DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (id),
  UNIQUE KEY uk_email_marketing_dashboard_param (email_marketing_id, param)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Schedule of a campaign (spelling as in the code). One per campaign: ScheduleManager
-- .schedleRegister inserts and, on the duplicate key, updates. status: SchedlueStatusEnum,
-- WAIT (3) is what the waiting list reads. source: the date the user picked, as sent.
CREATE TABLE IF NOT EXISTS email_marekting_schedule (
  id                  VARCHAR(32)  NOT NULL,
  email_marketing_id  VARCHAR(32)  NOT NULL,
  type                INT          NOT NULL DEFAULT 1,
  cron                VARCHAR(128)          DEFAULT NULL,
  source              VARCHAR(128)          DEFAULT NULL,
  max_number          INT          NOT NULL DEFAULT 100,
  status              INT          NOT NULL DEFAULT 3,
  memo                VARCHAR(2048)         DEFAULT NULL,
  created_time        DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (id),
  UNIQUE KEY uk_email_marekting_schedule_marketing (email_marketing_id),
  KEY idx_email_marekting_schedule_status (status)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS email_marekting_schedule_history (
  id                  VARCHAR(32)  NOT NULL,
  email_marketing_id  VARCHAR(32)  NOT NULL,
  status              INT          NOT NULL DEFAULT 0,
  memo                VARCHAR(2048)         DEFAULT NULL,
  created_time        DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (id),
  KEY idx_email_marekting_schedule_history_marketing (email_marketing_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Receivers of a campaign. One row per campaign and address: INSERT IGNORE of
-- EmailMarketingDao.saveEmailMarketingReceiverByEmailGroup / insertEmailReceiver and the
-- duplicate branch of EmailMarketingManager.saveMarketingReceiver.
-- type: EmailMarketingReceiverStatus.INIT / EmailMarketingReceiverType.NORMAL (1).
-- status: 0 while waiting (the preparing lists read 0 and 999), 200 once sent.
-- expense: milliseconds (shown as expense/1000).
CREATE TABLE IF NOT EXISTS marketing_receiver (
  id                          VARCHAR(32)  NOT NULL,
  email_id                    VARCHAR(32)  NOT NULL,
  user_upload_group_email_id  VARCHAR(32)           DEFAULT NULL,
  email_marketing_id          VARCHAR(32)  NOT NULL,
  email_config_id             VARCHAR(32)           DEFAULT NULL,
  type                        INT          NOT NULL DEFAULT 1,
  status                      INT          NOT NULL DEFAULT 0,
  message                     VARCHAR(2048)         DEFAULT NULL,
  expense                     BIGINT       NOT NULL DEFAULT 0,
  isdelete                    INT          NOT NULL DEFAULT 0,
  sender_name                 VARCHAR(255)          DEFAULT NULL,
  sender_email                VARCHAR(255)          DEFAULT NULL,
  created_time                DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  modify_time                 DATETIME              DEFAULT NULL,
  PRIMARY KEY (id),
  UNIQUE KEY uk_marketing_receiver_email (email_marketing_id, email_id),
  KEY idx_marketing_receiver_email (email_id),
  KEY idx_marketing_receiver_group (user_upload_group_email_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Opens and clicks (the feedback pixel and the tracked links).
CREATE TABLE IF NOT EXISTS marketing_receiver_open (
  id                          VARCHAR(32)  NOT NULL,
  user_id                     VARCHAR(32)           DEFAULT NULL,
  email_marketing_id          VARCHAR(32)           DEFAULT NULL,
  user_upload_group_email_id  VARCHAR(32)           DEFAULT NULL,
  marketing_receiver_id       VARCHAR(32)           DEFAULT NULL,
  client_ip                   VARCHAR(64)           DEFAULT NULL,
  user_agent                  TEXT                  DEFAULT NULL,
  device                      VARCHAR(128)          DEFAULT NULL,
  os                          VARCHAR(128)          DEFAULT NULL,
  browser                     VARCHAR(128)          DEFAULT NULL,
  os_ver                      VARCHAR(64)           DEFAULT NULL,
  browser_ver                 VARCHAR(64)           DEFAULT NULL,
  created_time                DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (id),
  KEY idx_marketing_receiver_open_receiver (marketing_receiver_id),
  KEY idx_marketing_receiver_open_marketing (email_marketing_id),
  KEY idx_marketing_receiver_open_user (user_id, created_time)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS marketing_receiver_click (
  id                          VARCHAR(32)  NOT NULL,
  user_id                     VARCHAR(32)           DEFAULT NULL,
  email_marketing_id          VARCHAR(32)           DEFAULT NULL,
  user_upload_group_email_id  VARCHAR(32)           DEFAULT NULL,
  email_marketing_link_id     VARCHAR(32)           DEFAULT NULL,
  marketing_receiver_id       VARCHAR(32)           DEFAULT NULL,
  client_ip                   VARCHAR(64)           DEFAULT NULL,
  user_agent                  TEXT                  DEFAULT NULL,
  device                      VARCHAR(128)          DEFAULT NULL,
  os                          VARCHAR(128)          DEFAULT NULL,
  browser                     VARCHAR(128)          DEFAULT NULL,
  os_ver                      VARCHAR(64)           DEFAULT NULL,
  browser_ver                 VARCHAR(64)           DEFAULT NULL,
  created_time                DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (id),
  KEY idx_marketing_receiver_click_receiver (marketing_receiver_id, email_marketing_link_id),
  KEY idx_marketing_receiver_click_marketing (email_marketing_id),
  KEY idx_marketing_receiver_click_link (email_marketing_link_id),
  KEY idx_marketing_receiver_click_user (user_id, created_time)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Send attempts. status 200 is a success (the daily quota counts them).
CREATE TABLE IF NOT EXISTS email_sent_history (
  id                     VARCHAR(32)  NOT NULL,
  email_marketing_id     VARCHAR(32)           DEFAULT NULL,
  marketing_receiver_id  VARCHAR(32)           DEFAULT NULL,
  email_config_id        VARCHAR(32)           DEFAULT NULL,
  email_id               VARCHAR(32)           DEFAULT NULL,
  expense                BIGINT       NOT NULL DEFAULT 0,
  status                 INT          NOT NULL DEFAULT 0,
  message                VARCHAR(2048)         DEFAULT NULL,
  created_time           DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (id),
  KEY idx_email_sent_history_config (email_config_id, created_time),
  KEY idx_email_sent_history_marketing (email_marketing_id, email_id),
  KEY idx_email_sent_history_receiver (marketing_receiver_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- One row per message of any protocol (protocol_type: ProtocolTypeEnum). No `type` or
-- `sender` column here: MailSenderStatisticsDao selects "B.sender, B.type, A.*" into one
-- derived table.
CREATE TABLE IF NOT EXISTS message_sent_history (
  id             VARCHAR(32)  NOT NULL,
  user_id        VARCHAR(32)           DEFAULT NULL,
  protocol_type  INT                   DEFAULT NULL,
  config_id      VARCHAR(32)           DEFAULT NULL,
  reference_id   VARCHAR(64)           DEFAULT NULL,
  message_id     VARCHAR(64)           DEFAULT NULL,
  status         INT          NOT NULL DEFAULT 0,
  memo           VARCHAR(2048)         DEFAULT NULL,
  expense        BIGINT       NOT NULL DEFAULT 0,
  created_time   DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (id),
  KEY idx_message_sent_history_user (user_id, created_time),
  KEY idx_message_sent_history_config (config_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- Receiver groups (uploaded lists and subscriptions)
-- ---------------------------------------------------------------------------------------------

-- type: UserReceiverTypeEnum code ("UE", "MSE"). status: EmailGroupStatusEnum, FINISH (1,
-- ready) for a new group, so that subscriptions and campaigns can use it at once. isenable 1:
-- enabled (campaigns also take 2). share 1: visible to the group search.
CREATE TABLE IF NOT EXISTS user_upload_group_email (
  id              VARCHAR(32)  NOT NULL,
  user_id         VARCHAR(32)  NOT NULL,
  user_oauth_id   VARCHAR(32)           DEFAULT NULL,
  name            VARCHAR(255)          DEFAULT NULL,
  type            VARCHAR(16)           DEFAULT NULL,
  status          INT          NOT NULL DEFAULT 1,
  memo            VARCHAR(2048)         DEFAULT NULL,
  isenable        INT          NOT NULL DEFAULT 1,
  isdelete        INT          NOT NULL DEFAULT 0,
  share           INT          NOT NULL DEFAULT 0,
  description     VARCHAR(2048)         DEFAULT NULL,
  updated_number  INT          NOT NULL DEFAULT 0,
  created_time    DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  modify_time     DATETIME              DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_user_upload_group_email_user (user_id, type),
  KEY idx_user_upload_group_email_oauth (user_oauth_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Members of a group. One row per group and email_info: the duplicate branches of
-- EmailMarketingManager.saveUserEmailGroupReceiver / addEmailSubscribe /
-- copyUserEmailToNewGroup ("already in the group"). status 1: subscribed, 0: revoked.
CREATE TABLE IF NOT EXISTS user_upload_group_email_info (
  id                          VARCHAR(32)  NOT NULL,
  user_upload_group_email_id  VARCHAR(32)  NOT NULL,
  email_id                    VARCHAR(32)           DEFAULT NULL,
  email_info_id               VARCHAR(32)  NOT NULL,
  status                      INT          NOT NULL DEFAULT 1,
  created_time                DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (id),
  UNIQUE KEY uk_user_upload_group_email_info (user_upload_group_email_id, email_info_id),
  KEY idx_user_upload_group_email_info_email (email_id),
  KEY idx_user_upload_group_email_info_info (email_info_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Receiver groups chosen for a campaign.
CREATE TABLE IF NOT EXISTS email_marketing_group_email (
  id                          VARCHAR(32)  NOT NULL,
  email_marketing_id          VARCHAR(32)  NOT NULL,
  user_upload_group_email_id  VARCHAR(32)  NOT NULL,
  created_time                DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (id),
  KEY idx_email_marketing_group_email_marketing (email_marketing_id),
  KEY idx_email_marketing_group_email_group (user_upload_group_email_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Unsubscribes and bounces. type 1 / status 1: unsubscribed (revokeEmailSend). One row per
-- receiver: the duplicate branch of UserManager.revokeEmailSend updates it instead.
CREATE TABLE IF NOT EXISTS user_upload_receiver_status (
  id                     VARCHAR(32)  NOT NULL,
  user_id                VARCHAR(32)           DEFAULT NULL,
  email_info_id          VARCHAR(32)           DEFAULT NULL,
  marketing_receiver_id  VARCHAR(32)           DEFAULT NULL,
  type                   INT          NOT NULL DEFAULT 1,
  status                 INT          NOT NULL DEFAULT 1,
  reason                 VARCHAR(2048)         DEFAULT NULL,
  created_time           DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (id),
  UNIQUE KEY uk_user_upload_receiver_status_receiver (marketing_receiver_id),
  KEY idx_user_upload_receiver_status_info (email_info_id),
  KEY idx_user_upload_receiver_status_user (user_id, type, status)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Tags a user puts on an address (valuable is summed over status 1, isdelete 0 rows). A second
-- tag of one name on one address takes the duplicate-key branch of UserEmailTagManager.saveUserEmailTag.
CREATE TABLE IF NOT EXISTS user_email_tag (
  id             VARCHAR(32)  NOT NULL,
  user_id        VARCHAR(32)           DEFAULT NULL,
  email_info_id  VARCHAR(32)  NOT NULL,
  name           VARCHAR(255)          DEFAULT NULL,
  valuable       INT          NOT NULL DEFAULT 0,
  status         INT          NOT NULL DEFAULT 1,
  isdelete       INT          NOT NULL DEFAULT 0,
  created_time   DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (id),
  UNIQUE KEY uk_user_email_tag_info (email_info_id, name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Share of mail domains of a user / of a group. The INSERT IGNORE of
-- UserEmailDao.saveUserEmailGroupRadio needs (user_id, group_id, email_type) unique;
-- user_email_radio is cleared before each fill (deleteUserEmailRadio) and has no unique key.
CREATE TABLE IF NOT EXISTS user_email_radio (
  id          BIGINT       NOT NULL AUTO_INCREMENT,
  user_id     VARCHAR(32)  NOT NULL,
  email_type  VARCHAR(255)          DEFAULT NULL,
  number      INT          NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY idx_user_email_radio_user (user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS user_email_group_radio (
  id          BIGINT       NOT NULL AUTO_INCREMENT,
  user_id     VARCHAR(32)  NOT NULL,
  group_id    VARCHAR(32)  NOT NULL,
  email_type  VARCHAR(255) NOT NULL,
  number      INT          NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  UNIQUE KEY uk_user_email_group_radio (user_id, group_id, email_type)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- Events (birthdays, festivals) sent to receiver groups
-- ---------------------------------------------------------------------------------------------

CREATE TABLE IF NOT EXISTS event (
  id        INT          NOT NULL,
  calendar  DATE                  DEFAULT NULL,
  lunar     VARCHAR(32)           DEFAULT NULL,
  type      INT          NOT NULL DEFAULT 1,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS event_locale (
  id        INT          NOT NULL AUTO_INCREMENT,
  event_id  INT          NOT NULL,
  locale    VARCHAR(16)  NOT NULL,
  name      VARCHAR(255)          DEFAULT NULL,
  PRIMARY KEY (id),
  UNIQUE KEY uk_event_locale (event_id, locale)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS event_calendar (
  id        INT          NOT NULL AUTO_INCREMENT,
  event_id  INT          NOT NULL,
  calendar  DATE         NOT NULL,
  PRIMARY KEY (id),
  KEY idx_event_calendar_event (event_id, calendar)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- An event set on a receiver group. timer: local send time ("HH:mm:ss"); offset: minutes to UTC.
-- One event of a kind per group: the duplicate branch of 006 ReceiverEventCreateLogical
-- ("Event is duplicated"). OFFSET is a reserved word since MariaDB 10.6: the qualified reads
-- (B.offset) parse, the unquoted column list of ReceiverGroupEventDao.save does not.
CREATE TABLE IF NOT EXISTS receiver_group_event (
  id                          VARCHAR(32)  NOT NULL,
  user_id                     VARCHAR(32)  NOT NULL,
  title                       VARCHAR(1024)         DEFAULT NULL,
  protocol_group_id           VARCHAR(32)           DEFAULT NULL,
  user_upload_group_email_id  VARCHAR(32)  NOT NULL,
  event_id                    INT          NOT NULL,
  user_template_catalogue_id  VARCHAR(32)           DEFAULT NULL,
  user_template_id            VARCHAR(32)           DEFAULT NULL,
  timer                       TIME                  DEFAULT NULL,
  `offset`                    INT          NOT NULL DEFAULT 0,
  created_time                DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (id),
  UNIQUE KEY uk_receiver_group_event (user_upload_group_email_id, event_id),
  KEY idx_receiver_group_event_event (event_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- Templates and images
-- ---------------------------------------------------------------------------------------------

-- System templates and their classes (EmailTemplateDao).
CREATE TABLE IF NOT EXISTS email_template_class (
  id            VARCHAR(32)  NOT NULL,
  name          VARCHAR(255)          DEFAULT NULL,
  status        INT          NOT NULL DEFAULT 1,
  created_time  DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS email_template (
  id                    VARCHAR(32)  NOT NULL,
  email_template_class  VARCHAR(32)           DEFAULT NULL,
  name                  VARCHAR(255)          DEFAULT NULL,
  image                 VARCHAR(2048)         DEFAULT NULL,
  content               LONGTEXT              DEFAULT NULL,
  status                INT          NOT NULL DEFAULT 1,
  isdelete              INT          NOT NULL DEFAULT 0,
  created_time          DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (id),
  KEY idx_email_template_class (email_template_class)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- A user's own templates, catalogues and tags (UserTemplateDao).
CREATE TABLE IF NOT EXISTS user_template (
  id             VARCHAR(32)  NOT NULL,
  user_id        VARCHAR(32)  NOT NULL,
  title          VARCHAR(1024)         DEFAULT NULL,
  content        LONGTEXT              DEFAULT NULL,
  type           INT          NOT NULL DEFAULT 0,
  image_id       VARCHAR(32)           DEFAULT NULL,
  status         INT          NOT NULL DEFAULT 1,
  isdelete       INT          NOT NULL DEFAULT 0,
  created_time   DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  modified_time  DATETIME              DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_user_template_user (user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS user_template_catalogue (
  id             VARCHAR(32)  NOT NULL,
  user_id        VARCHAR(32)  NOT NULL,
  name           VARCHAR(255)          DEFAULT NULL,
  status         INT          NOT NULL DEFAULT 1,
  isdelete       INT          NOT NULL DEFAULT 0,
  created_time   DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  modified_time  DATETIME              DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_user_template_catalogue_user (user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS user_template_catalogue_book (
  id                          VARCHAR(32)  NOT NULL,
  user_template_catalogue_id  VARCHAR(32)  NOT NULL,
  user_template_id            VARCHAR(32)  NOT NULL,
  created_time                DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (id),
  KEY idx_user_template_catalogue_book_catalogue (user_template_catalogue_id),
  KEY idx_user_template_catalogue_book_template (user_template_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS user_template_tag (
  id                VARCHAR(32)  NOT NULL,
  user_template_id  VARCHAR(32)  NOT NULL,
  name              VARCHAR(255)          DEFAULT NULL,
  created_time      DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (id),
  KEY idx_user_template_tag_template (user_template_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Images put on the image server (ImageDao). host: public address, abspath: path on the server.
CREATE TABLE IF NOT EXISTS image (
  id            VARCHAR(32)  NOT NULL,
  host          VARCHAR(1024)         DEFAULT NULL,
  path          VARCHAR(1024)         DEFAULT NULL,
  title         VARCHAR(1024)         DEFAULT NULL,
  filesize      INT          NOT NULL DEFAULT 0,
  filename      VARCHAR(255)          DEFAULT NULL,
  abspath       VARCHAR(2048)         DEFAULT NULL,
  protocol      INT          NOT NULL DEFAULT 0,
  imagetype     VARCHAR(128)          DEFAULT NULL,
  isdelete      INT          NOT NULL DEFAULT 0,
  created_time  DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  modify_time   DATETIME              DEFAULT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS user_image (
  id            VARCHAR(32)  NOT NULL,
  user_id       VARCHAR(32)  NOT NULL,
  image_id      VARCHAR(32)  NOT NULL,
  isdelete      INT          NOT NULL DEFAULT 0,
  created_time  DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  modify_time   DATETIME              DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_user_image_user (user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- System reference data
-- ---------------------------------------------------------------------------------------------

-- System parameters (SystemParamDao): only status 1 rows are read. 007 keys them by id (an
-- Integer), 006 reads them by name.
CREATE TABLE IF NOT EXISTS param (
  id       INT           NOT NULL AUTO_INCREMENT,
  name     VARCHAR(128)  NOT NULL,
  content  LONGTEXT               DEFAULT NULL,
  status   INT           NOT NULL DEFAULT 1,
  PRIMARY KEY (id),
  UNIQUE KEY uk_param_name (name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Localised error messages (ErrorDao): name, numeric code, locale ("en_US", "zh_TW"),
-- description (read as the message).
CREATE TABLE IF NOT EXISTS error (
  id           INT           NOT NULL AUTO_INCREMENT,
  name         VARCHAR(128)  NOT NULL,
  code         INT           NOT NULL,
  locale       VARCHAR(16)   NOT NULL,
  description  VARCHAR(2048)          DEFAULT NULL,
  PRIMARY KEY (id),
  UNIQUE KEY uk_error_name_locale (name, locale),
  KEY idx_error_code (code, locale)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- The web console's menu tree (UserDao.listUserWebmenu): parent 0 is a top item;
-- web_menu_level.level is the lowest user level that sees the item.
CREATE TABLE IF NOT EXISTS web_menu (
  id      INT           NOT NULL AUTO_INCREMENT,
  name    VARCHAR(255)           DEFAULT NULL,
  link    VARCHAR(1024)          DEFAULT NULL,
  icon    VARCHAR(255)           DEFAULT NULL,
  sort    INT           NOT NULL DEFAULT 0,
  parent  INT           NOT NULL DEFAULT 0,
  status  INT           NOT NULL DEFAULT 1,
  PRIMARY KEY (id),
  KEY idx_web_menu_parent (parent)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS web_menu_level (
  id           INT  NOT NULL AUTO_INCREMENT,
  web_menu_id  INT  NOT NULL,
  level        INT  NOT NULL DEFAULT 1,
  PRIMARY KEY (id),
  UNIQUE KEY uk_web_menu_level (web_menu_id, level)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- Seed rows: only what the services need to start and their jobs need to run
-- ---------------------------------------------------------------------------------------------

-- param 1, 'image_server' (ParamKey.IMAGE_Server): 006 SpringListener reads it at start into
-- DataCenter as a JSON list of SFTPServerDetail; the image upload/remove jobs use the first
-- entry: the SFTP server of the stand-ins (stubs/outside, 127.0.0.1:2222) with its login, the
-- folder the images go under (path) and the public address in front of path + filename (url).
-- Any active param row also satisfies 007 SpringListener, which stops start-up when there is
-- none.
INSERT IGNORE INTO param (id, name, content, status) VALUES
  (1, 'image_server',
   '[{"host":"127.0.0.1","port":2222,"user":"melvavik","password":"melvavik","path":"/images","url":"http://127.0.0.1:8090/images"}]',
   1);

-- params 3 and 5: 007 AssetsManagementLogical (asset "manage" job) reads them by id: 3 is the
-- default order (UserOrder JSON) that MarketingRegister grants once; startTime / endTime are the
-- date patterns it formats the grant window with, plusDay 0 means "to the end of the month".
-- 5 is the order type that marks that grant (compared with user_order.type; the grant itself is
-- saved with the type of param 3, and existAutoDefaultParamOrder looks for type 1).
INSERT IGNORE INTO param (id, name, content, status) VALUES
  (3, 'register_default_order',
   '{"type":1,"price":0,"number":100,"memo":"Register gift","startTime":"yyyy-MM-dd HH:mm:ss","endTime":"yyyy-MM-dd HH:mm:ss","plusDay":0,"userAssetFreezeParam":"EMAIL_IN"}',
   1),
  (5, 'register_activity_type', '1', 1);

-- User levels: new users get level 1 (user.level default). UserDao.findUserLevel joins this
-- table, and the config / protocol group create jobs, the web menu and the daily send quota
-- (myLastSendable, buildUserDashboard) read it, so a user without a level row cannot use them.
-- Levels 5 and 6 are the administrator levels the order jobs ask for (list all orders and fail
-- an order: level >= 5, confirm an order: level >= 6); give a user one with UPDATE user SET level = 6.
INSERT IGNORE INTO user_level_sendable (level, number, config, `group`, max_mail_thread) VALUES
  (1, 1000, 5, 5, 5),
  (5, 10000, 50, 50, 10),
  (6, 100000, 100, 100, 20);

-- Event 1 is the birthday event (ReceiverGroupEventDao.listUserBirthday reads event_id = 1).
-- Its names let the festival event list offer it, and let a group's events be listed: those
-- lists join event_locale in the caller's locale (zh_TW when none is given).
INSERT IGNORE INTO event (id, calendar, lunar, type) VALUES (1, NULL, NULL, 1);
INSERT IGNORE INTO event_locale (event_id, locale, name) VALUES
  (1, 'zh_TW', '生日'),
  (1, 'en_US', 'Birthday');
