-- 每个有Mapper的实体一张表: cms_ + 实体名的蛇形, 列为属性名的蛇形

CREATE TABLE IF NOT EXISTS `cms_approval_audit` (
    `id` varchar(64) NOT NULL PRIMARY KEY, `project` varchar(64), `create_by` varchar(64), `create_by_name` varchar(255), `create_time` datetime,
    `data_owner_dept_id` varchar(1000), `data_owner_dept_name` varchar(1000), `data_owner_user_id` varchar(64), `data_owner_user_name` varchar(255),
    `is_public` tinyint(1), `remarks` varchar(500),
    `approval_process_id` varchar(64), `status` varchar(255), `result` varchar(255), `current_node` int,
    `approval_id` varchar(64), `approval_name` varchar(255)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `cms_approval_category` (
    `id` varchar(64) NOT NULL PRIMARY KEY, `project` varchar(64), `create_by` varchar(64), `create_by_name` varchar(255), `create_time` datetime,
    `data_owner_dept_id` varchar(1000), `data_owner_dept_name` varchar(1000), `data_owner_user_id` varchar(64), `data_owner_user_name` varchar(255),
    `is_public` tinyint(1), `remarks` varchar(500),
    `released` tinyint(1), `released_date` datetime, `unreleased_date` datetime
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `cms_approval_category_variable` (
    `id` varchar(64) NOT NULL PRIMARY KEY, `project` varchar(64), `create_by` varchar(64), `create_by_name` varchar(255), `create_time` datetime,
    `data_owner_dept_id` varchar(1000), `data_owner_dept_name` varchar(1000), `data_owner_user_id` varchar(64), `data_owner_user_name` varchar(255),
    `is_public` tinyint(1), `remarks` varchar(500),
    `approval_category_id` varchar(64), `name` varchar(255), `is_required` tinyint(1), `type` varchar(255),
    `code` varchar(255), `url` varchar(255), `merge` tinyint(1), `value` varchar(255)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `cms_approval_model` (
    `id` varchar(64) NOT NULL PRIMARY KEY, `project` varchar(64), `create_by` varchar(64), `create_by_name` varchar(255), `create_time` datetime,
    `data_owner_dept_id` varchar(1000), `data_owner_dept_name` varchar(1000), `data_owner_user_id` varchar(64), `data_owner_user_name` varchar(255),
    `is_public` tinyint(1), `remarks` varchar(500),
    `name` varchar(255), `code` varchar(255), `type` varchar(255), `approval_category_id` varchar(64),
    `approval_category_name` varchar(255), `released` tinyint(1), `released_date` datetime,
    `unreleased_date` datetime
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `cms_approval_node` (
    `id` varchar(64) NOT NULL PRIMARY KEY, `project` varchar(64), `create_by` varchar(64), `create_by_name` varchar(255), `create_time` datetime,
    `data_owner_dept_id` varchar(1000), `data_owner_dept_name` varchar(1000), `data_owner_user_id` varchar(64), `data_owner_user_name` varchar(255),
    `is_public` tinyint(1), `remarks` varchar(500),
    `approval_model_id` varchar(64), `level` int, `auditor_ids` varchar(2000), `auditor_names` varchar(2000),
    `dept_id` varchar(64), `dept_name` varchar(255), `role_id` varchar(64), `role_name` varchar(255)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `cms_approval_node_record` (
    `id` varchar(64) NOT NULL PRIMARY KEY, `project` varchar(64), `create_by` varchar(64), `create_by_name` varchar(255), `create_time` datetime,
    `data_owner_dept_id` varchar(1000), `data_owner_dept_name` varchar(1000), `data_owner_user_id` varchar(64), `data_owner_user_name` varchar(255),
    `is_public` tinyint(1), `remarks` varchar(500),
    `approval_process_id` varchar(64), `approval_model_id` varchar(64), `approval_node_id` varchar(64),
    `level` int, `dept_id` varchar(64), `dept_name` varchar(255), `role_id` varchar(64), `role_name` varchar(255),
    `approval_id` varchar(64), `approval_name` varchar(255), `status` varchar(255), `result` varchar(255)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `cms_approval_node_variable` (
    `id` varchar(64) NOT NULL PRIMARY KEY, `project` varchar(64), `create_by` varchar(64), `create_by_name` varchar(255), `create_time` datetime,
    `data_owner_dept_id` varchar(1000), `data_owner_dept_name` varchar(1000), `data_owner_user_id` varchar(64), `data_owner_user_name` varchar(255),
    `is_public` tinyint(1), `remarks` varchar(500),
    `approval_model_id` varchar(64), `approval_node_id` varchar(64), `approval_node_level` int,
    `approval_category_id` varchar(64), `name` varchar(255), `is_required` tinyint(1), `type` varchar(255),
    `code` varchar(255), `url` varchar(255), `merge` tinyint(1), `value` varchar(255)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `cms_approval_process` (
    `id` varchar(64) NOT NULL PRIMARY KEY, `project` varchar(64), `create_by` varchar(64), `create_by_name` varchar(255), `create_time` datetime,
    `data_owner_dept_id` varchar(1000), `data_owner_dept_name` varchar(1000), `data_owner_user_id` varchar(64), `data_owner_user_name` varchar(255),
    `is_public` tinyint(1), `remarks` varchar(500),
    `name` varchar(255), `approval_model_id` varchar(64), `approval_model_code` varchar(255),
    `approval_category_name` varchar(255), `approval_model_type` varchar(255), `status` varchar(255),
    `result` varchar(255), `total_node` int, `current_node` int, `busi_id` varchar(64), `page_url` varchar(255),
    `sponsor_id` varchar(64)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `cms_approval_process_auditor` (
    `id` varchar(64) NOT NULL PRIMARY KEY, `project` varchar(64), `create_by` varchar(64), `create_by_name` varchar(255), `create_time` datetime,
    `data_owner_dept_id` varchar(1000), `data_owner_dept_name` varchar(1000), `data_owner_user_id` varchar(64), `data_owner_user_name` varchar(255),
    `is_public` tinyint(1), `remarks` varchar(500),
    `approval_process_id` varchar(64), `approval_model_id` varchar(64), `approval_node_id` varchar(64),
    `level` int, `auditor_ids` varchar(2000), `auditor_names` varchar(2000)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `cms_approval_revoke_record` (
    `id` varchar(64) NOT NULL PRIMARY KEY, `project` varchar(64), `create_by` varchar(64), `create_by_name` varchar(255), `create_time` datetime,
    `data_owner_dept_id` varchar(1000), `data_owner_dept_name` varchar(1000), `data_owner_user_id` varchar(64), `data_owner_user_name` varchar(255),
    `is_public` tinyint(1), `remarks` varchar(500),
    `approval_process_id` varchar(64), `approval_model_id` varchar(64), `approval_node_id` varchar(64),
    `level` int, `dept_id` varchar(64), `dept_name` varchar(255), `role_id` varchar(64), `role_name` varchar(255),
    `approval_id` varchar(64), `approval_name` varchar(255), `status` varchar(255), `result` varchar(255)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `cms_approval_setting` (
    `id` varchar(64) NOT NULL PRIMARY KEY, `project` varchar(64), `create_by` varchar(64), `create_by_name` varchar(255), `create_time` datetime,
    `data_owner_dept_id` varchar(1000), `data_owner_dept_name` varchar(1000), `data_owner_user_id` varchar(64), `data_owner_user_name` varchar(255),
    `is_public` tinyint(1), `remarks` varchar(500)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `cms_approval_sponsor_record` (
    `id` varchar(64) NOT NULL PRIMARY KEY, `project` varchar(64), `create_by` varchar(64), `create_by_name` varchar(255), `create_time` datetime,
    `data_owner_dept_id` varchar(1000), `data_owner_dept_name` varchar(1000), `data_owner_user_id` varchar(64), `data_owner_user_name` varchar(255),
    `is_public` tinyint(1), `remarks` varchar(500),
    `approval_process_id` varchar(64), `approval_model_id` varchar(64), `approval_node_id` varchar(64),
    `level` int, `dept_id` varchar(64), `dept_name` varchar(255), `role_id` varchar(64), `role_name` varchar(255),
    `approval_id` varchar(64), `approval_name` varchar(255), `status` varchar(255), `result` varchar(255)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `cms_approval_variable_record` (
    `id` varchar(64) NOT NULL PRIMARY KEY, `project` varchar(64), `create_by` varchar(64), `create_by_name` varchar(255), `create_time` datetime,
    `data_owner_dept_id` varchar(1000), `data_owner_dept_name` varchar(1000), `data_owner_user_id` varchar(64), `data_owner_user_name` varchar(255),
    `is_public` tinyint(1), `remarks` varchar(500),
    `approval_process_id` varchar(64), `approval_node_record_id` varchar(64), `approval_model_id` varchar(64),
    `approval_node_id` varchar(64), `node_level` int, `name` varchar(255), `code` varchar(255),
    `value` varchar(255)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `cms_dept` (
    `id` varchar(64) NOT NULL PRIMARY KEY, `project` varchar(64), `create_by` varchar(64), `create_by_name` varchar(255), `create_time` datetime,
    `data_owner_dept_id` varchar(1000), `data_owner_dept_name` varchar(1000), `data_owner_user_id` varchar(64), `data_owner_user_name` varchar(255),
    `is_public` tinyint(1), `remarks` varchar(500),
    `name` varchar(255), `code` varchar(255), `description` varchar(255), `level` int, `admin_id` varchar(64),
    `admin_name` varchar(255), `pid` varchar(255), `parent_ids` varchar(255), `full_name` varchar(255),
    `alias` varchar(255), `telephone` varchar(255), `email` varchar(255), `uscc` varchar(255),
    `classification` varchar(255), `sub_classification` varchar(255)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `cms_dir` (
    `id` varchar(64) NOT NULL PRIMARY KEY, `project` varchar(64), `create_by` varchar(64), `create_by_name` varchar(255), `create_time` datetime,
    `data_owner_dept_id` varchar(1000), `data_owner_dept_name` varchar(1000), `data_owner_user_id` varchar(64), `data_owner_user_name` varchar(255),
    `is_public` tinyint(1), `remarks` varchar(500),
    `pid` varchar(255), `menu_id` varchar(64), `name` varchar(255), `code` varchar(255), `url` varchar(255), `page` varchar(255),
    `pos` int
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `cms_duty` (
    `id` varchar(64) NOT NULL PRIMARY KEY, `project` varchar(64), `create_by` varchar(64), `create_by_name` varchar(255), `create_time` datetime,
    `data_owner_dept_id` varchar(1000), `data_owner_dept_name` varchar(1000), `data_owner_user_id` varchar(64), `data_owner_user_name` varchar(255),
    `is_public` tinyint(1), `remarks` varchar(500),
    `is_master` tinyint(1)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `cms_job` (
    `id` varchar(64) NOT NULL PRIMARY KEY, `project` varchar(64), `create_by` varchar(64), `create_by_name` varchar(255), `create_time` datetime,
    `data_owner_dept_id` varchar(1000), `data_owner_dept_name` varchar(1000), `data_owner_user_id` varchar(64), `data_owner_user_name` varchar(255),
    `is_public` tinyint(1), `remarks` varchar(500)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `cms_menu` (
    `id` varchar(64) NOT NULL PRIMARY KEY, `project` varchar(64), `create_by` varchar(64), `create_by_name` varchar(255), `create_time` datetime,
    `data_owner_dept_id` varchar(1000), `data_owner_dept_name` varchar(1000), `data_owner_user_id` varchar(64), `data_owner_user_name` varchar(255),
    `is_public` tinyint(1), `remarks` varchar(500),
    `pid` varchar(255), `name` varchar(255), `code` varchar(255), `url` varchar(255), `page` varchar(255), `pos` int,
    `product_code` varchar(255)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `cms_one` (
    `id` varchar(64) NOT NULL PRIMARY KEY, `project` varchar(64), `create_by` varchar(64), `create_by_name` varchar(255), `create_time` datetime,
    `data_owner_dept_id` varchar(1000), `data_owner_dept_name` varchar(1000), `data_owner_user_id` varchar(64), `data_owner_user_name` varchar(255),
    `is_public` tinyint(1), `remarks` varchar(500)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `cms_one2_one` (
    `id` varchar(64) NOT NULL PRIMARY KEY, `project` varchar(64), `create_by` varchar(64), `create_by_name` varchar(255), `create_time` datetime,
    `data_owner_dept_id` varchar(1000), `data_owner_dept_name` varchar(1000), `data_owner_user_id` varchar(64), `data_owner_user_name` varchar(255),
    `is_public` tinyint(1), `remarks` varchar(500)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `cms_operation` (
    `id` varchar(64) NOT NULL PRIMARY KEY, `project` varchar(64), `create_by` varchar(64), `create_by_name` varchar(255), `create_time` datetime,
    `data_owner_dept_id` varchar(1000), `data_owner_dept_name` varchar(1000), `data_owner_user_id` varchar(64), `data_owner_user_name` varchar(255),
    `is_public` tinyint(1), `remarks` varchar(500),
    `dir_id` varchar(64), `key` varchar(255), `name` varchar(255), `data_table` varchar(255),
    `data_scope_column` varchar(255), `type` varchar(255)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `cms_permission` (
    `id` varchar(64) NOT NULL PRIMARY KEY, `project` varchar(64), `create_by` varchar(64), `create_by_name` varchar(255), `create_time` datetime,
    `data_owner_dept_id` varchar(1000), `data_owner_dept_name` varchar(1000), `data_owner_user_id` varchar(64), `data_owner_user_name` varchar(255),
    `is_public` tinyint(1), `remarks` varchar(500),
    `code` varchar(255)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `cms_query_api` (
    `id` varchar(64) NOT NULL PRIMARY KEY, `project` varchar(64), `create_by` varchar(64), `create_by_name` varchar(255), `create_time` datetime,
    `data_owner_dept_id` varchar(1000), `data_owner_dept_name` varchar(1000), `data_owner_user_id` varchar(64), `data_owner_user_name` varchar(255),
    `is_public` tinyint(1), `remarks` varchar(500)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `cms_query_param` (
    `id` varchar(64) NOT NULL PRIMARY KEY, `project` varchar(64), `create_by` varchar(64), `create_by_name` varchar(255), `create_time` datetime,
    `data_owner_dept_id` varchar(1000), `data_owner_dept_name` varchar(1000), `data_owner_user_id` varchar(64), `data_owner_user_name` varchar(255),
    `is_public` tinyint(1), `remarks` varchar(500)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `cms_query_result_label` (
    `id` varchar(64) NOT NULL PRIMARY KEY, `project` varchar(64), `create_by` varchar(64), `create_by_name` varchar(255), `create_time` datetime,
    `data_owner_dept_id` varchar(1000), `data_owner_dept_name` varchar(1000), `data_owner_user_id` varchar(64), `data_owner_user_name` varchar(255),
    `is_public` tinyint(1), `remarks` varchar(500)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `cms_role` (
    `id` varchar(64) NOT NULL PRIMARY KEY, `project` varchar(64), `create_by` varchar(64), `create_by_name` varchar(255), `create_time` datetime,
    `data_owner_dept_id` varchar(1000), `data_owner_dept_name` varchar(1000), `data_owner_user_id` varchar(64), `data_owner_user_name` varchar(255),
    `is_public` tinyint(1), `remarks` varchar(500),
    `name` varchar(255),
    UNIQUE KEY `uk_role_name` (`name`)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `cms_role_dir_mapping` (
    `id` varchar(64) NOT NULL PRIMARY KEY, `project` varchar(64), `create_by` varchar(64), `create_by_name` varchar(255), `create_time` datetime,
    `data_owner_dept_id` varchar(1000), `data_owner_dept_name` varchar(1000), `data_owner_user_id` varchar(64), `data_owner_user_name` varchar(255),
    `is_public` tinyint(1), `remarks` varchar(500),
    `role_id` varchar(64), `dir_id` varchar(64)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `cms_role_menu_mapping` (
    `id` varchar(64) NOT NULL PRIMARY KEY, `project` varchar(64), `create_by` varchar(64), `create_by_name` varchar(255), `create_time` datetime,
    `data_owner_dept_id` varchar(1000), `data_owner_dept_name` varchar(1000), `data_owner_user_id` varchar(64), `data_owner_user_name` varchar(255),
    `is_public` tinyint(1), `remarks` varchar(500),
    `role_id` varchar(64), `menu_id` varchar(64)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `cms_role_operation_mapping` (
    `id` varchar(64) NOT NULL PRIMARY KEY, `project` varchar(64), `create_by` varchar(64), `create_by_name` varchar(255), `create_time` datetime,
    `data_owner_dept_id` varchar(1000), `data_owner_dept_name` varchar(1000), `data_owner_user_id` varchar(64), `data_owner_user_name` varchar(255),
    `is_public` tinyint(1), `remarks` varchar(500),
    `role_id` varchar(64), `dir_id` varchar(64), `operation_id` varchar(64)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `cms_role_permission_data_scope` (
    `id` varchar(64) NOT NULL PRIMARY KEY, `project` varchar(64), `create_by` varchar(64), `create_by_name` varchar(255), `create_time` datetime,
    `data_owner_dept_id` varchar(1000), `data_owner_dept_name` varchar(1000), `data_owner_user_id` varchar(64), `data_owner_user_name` varchar(255),
    `is_public` tinyint(1), `remarks` varchar(500)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `cms_role_permission_mapping` (
    `id` varchar(64) NOT NULL PRIMARY KEY, `project` varchar(64), `create_by` varchar(64), `create_by_name` varchar(255), `create_time` datetime,
    `data_owner_dept_id` varchar(1000), `data_owner_dept_name` varchar(1000), `data_owner_user_id` varchar(64), `data_owner_user_name` varchar(255),
    `is_public` tinyint(1), `remarks` varchar(500),
    `role_id` varchar(64), `operation_id` varchar(64), `permission_id` varchar(64)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `cms_role_user_mapping` (
    `id` varchar(64) NOT NULL PRIMARY KEY, `project` varchar(64), `create_by` varchar(64), `create_by_name` varchar(255), `create_time` datetime,
    `data_owner_dept_id` varchar(1000), `data_owner_dept_name` varchar(1000), `data_owner_user_id` varchar(64), `data_owner_user_name` varchar(255),
    `is_public` tinyint(1), `remarks` varchar(500),
    `role_id` varchar(64), `user_id` varchar(64),
    UNIQUE KEY `uk_role_user` (`role_id`, `user_id`)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `cms_sys_dict` (
    `id` varchar(64) NOT NULL PRIMARY KEY, `project` varchar(64), `create_by` varchar(64), `create_by_name` varchar(255), `create_time` datetime,
    `data_owner_dept_id` varchar(1000), `data_owner_dept_name` varchar(1000), `data_owner_user_id` varchar(64), `data_owner_user_name` varchar(255),
    `is_public` tinyint(1), `remarks` varchar(500)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `cms_task_error` (
    `id` varchar(64) NOT NULL PRIMARY KEY, `project` varchar(64), `create_by` varchar(64), `create_by_name` varchar(255), `create_time` datetime,
    `data_owner_dept_id` varchar(1000), `data_owner_dept_name` varchar(1000), `data_owner_user_id` varchar(64), `data_owner_user_name` varchar(255),
    `is_public` tinyint(1), `remarks` varchar(500)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `cms_task_warn` (
    `id` varchar(64) NOT NULL PRIMARY KEY, `project` varchar(64), `create_by` varchar(64), `create_by_name` varchar(255), `create_time` datetime,
    `data_owner_dept_id` varchar(1000), `data_owner_dept_name` varchar(1000), `data_owner_user_id` varchar(64), `data_owner_user_name` varchar(255),
    `is_public` tinyint(1), `remarks` varchar(500)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `cms_threshold` (
    `id` varchar(64) NOT NULL PRIMARY KEY, `project` varchar(64), `create_by` varchar(64), `create_by_name` varchar(255), `create_time` datetime,
    `data_owner_dept_id` varchar(1000), `data_owner_dept_name` varchar(1000), `data_owner_user_id` varchar(64), `data_owner_user_name` varchar(255),
    `is_public` tinyint(1), `remarks` varchar(500)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `cms_user` (
    `id` varchar(64) NOT NULL PRIMARY KEY, `project` varchar(64), `create_by` varchar(64), `create_by_name` varchar(255), `create_time` datetime,
    `data_owner_dept_id` varchar(1000), `data_owner_dept_name` varchar(1000), `data_owner_user_id` varchar(64), `data_owner_user_name` varchar(255),
    `is_public` tinyint(1), `remarks` varchar(500),
    `username` varchar(255), `password` varchar(255), `nickname` varchar(255), `active` tinyint(1),
    `is_super_admin` tinyint(1), `system_ban` tinyint(1), `tenant_code` varchar(255), `private_key` varchar(255),
    `auxiliary` varchar(255), `dept_id` varchar(64), `dept_name` varchar(255), `role_id` varchar(64),
    `role_name` varchar(255), `full_dept_ids` varchar(255), `full_dept_name` varchar(255),
    UNIQUE KEY `uk_user_username` (`username`)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `cms_user_resume` (
    `id` varchar(64) NOT NULL PRIMARY KEY, `project` varchar(64), `create_by` varchar(64), `create_by_name` varchar(255), `create_time` datetime,
    `data_owner_dept_id` varchar(1000), `data_owner_dept_name` varchar(1000), `data_owner_user_id` varchar(64), `data_owner_user_name` varchar(255),
    `is_public` tinyint(1), `remarks` varchar(500)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `cms_work_notice` (
    `id` varchar(64) NOT NULL PRIMARY KEY, `project` varchar(64), `create_by` varchar(64), `create_by_name` varchar(255), `create_time` datetime,
    `data_owner_dept_id` varchar(1000), `data_owner_dept_name` varchar(1000), `data_owner_user_id` varchar(64), `data_owner_user_name` varchar(255),
    `is_public` tinyint(1), `remarks` varchar(500),
    `title` varchar(255), `category` varchar(255), `type` varchar(255), `content` text, `status` varchar(255),
    `busi_id` varchar(64), `page_url` varchar(255), `user_receive_time` datetime, `service_module` varchar(255),
    `sender_id` varchar(64), `sender_name` varchar(255), `sender_dept_id` varchar(64),
    `sender_dept_name` varchar(255), `sender_role_id` varchar(64), `sender_role_name` varchar(255),
    `receiver_id` varchar(64), `receiver_name` varchar(255), `receiver_dept_id` varchar(64),
    `receiver_dept_name` varchar(255), `audit_id` varchar(64), `approval_process_id` varchar(64),
    `approval_audit_id` varchar(64)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `cms_work_todo` (
    `id` varchar(64) NOT NULL PRIMARY KEY, `project` varchar(64), `create_by` varchar(64), `create_by_name` varchar(255), `create_time` datetime,
    `data_owner_dept_id` varchar(1000), `data_owner_dept_name` varchar(1000), `data_owner_user_id` varchar(64), `data_owner_user_name` varchar(255),
    `is_public` tinyint(1), `remarks` varchar(500),
    `title` varchar(255), `category` varchar(255), `type` varchar(255), `content` text, `status` varchar(255),
    `busi_id` varchar(64), `page_url` varchar(255), `user_receive_time` datetime, `service_module` varchar(255),
    `sender_id` varchar(64), `sender_name` varchar(255), `sender_dept_id` varchar(64),
    `sender_dept_name` varchar(255), `sender_role_id` varchar(64), `sender_role_name` varchar(255),
    `receiver_id` varchar(64), `receiver_name` varchar(255), `receiver_dept_id` varchar(64),
    `receiver_dept_name` varchar(255), `audit_id` varchar(64), `approval_process_id` varchar(64),
    `approval_audit_id` varchar(64)
) DEFAULT CHARSET = utf8mb4;
