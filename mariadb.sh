#!/usr/bin/env bash
# Installs MariaDB from Debian's packages when missing, starts it and creates database hc for user hc/hc.
set -euo pipefail
if [ ! -x /usr/sbin/mariadbd ]; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
mysqladmin ping --silent 2>/dev/null || service mariadb start >/dev/null
mysql <<'SQL'
CREATE DATABASE IF NOT EXISTS hc;
CREATE USER IF NOT EXISTS 'hc'@'localhost' IDENTIFIED BY 'hc';
CREATE USER IF NOT EXISTS 'hc'@'127.0.0.1' IDENTIFIED BY 'hc';
GRANT ALL ON hc.* TO 'hc'@'localhost';
GRANT ALL ON hc.* TO 'hc'@'127.0.0.1';
SQL
