#!/usr/bin/env bash
# Makes a MariaDB ready for obts on this machine: installs the Debian package when it is missing,
# starts a server of the project's own (data in $OBTS_DB_DIR, 127.0.0.1:3316, table names in lower
# case) when none answers there, creates the database obts with the user obts/obts, and loads
# the schema and data from src/main/resources/sql.
set -euo pipefail
cd "$(dirname "$0")"
DIR=${OBTS_DB_DIR:-/var/tmp/obts-mariadb}
PORT=3316
SOCK=$DIR/mysqld.sock
export PATH=$PATH:/usr/sbin:/usr/bin
if ! command -v mariadbd >/dev/null || ! command -v mariadb >/dev/null; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server mariadb-client >/dev/null
fi
if ! mariadb-admin --socket="$SOCK" -uroot ping >/dev/null 2>&1; then
  if [ ! -d "$DIR/mysql" ]; then
    mkdir -p "$DIR"
    mariadb-install-db --no-defaults --user=root --datadir="$DIR" --lower-case-table-names=1 \
      --auth-root-authentication-method=normal >/dev/null
  fi
  nohup mariadbd --no-defaults --user=root --datadir="$DIR" --socket="$SOCK" --port=$PORT --bind-address=127.0.0.1 \
    --lower-case-table-names=1 --pid-file="$DIR/mysqld.pid" --log-error="$DIR/error.log" >/dev/null 2>&1 &
  for i in $(seq 60); do
    mariadb-admin --socket="$SOCK" -uroot ping >/dev/null 2>&1 && break
    sleep 1
  done
fi
mariadb --socket="$SOCK" -uroot <<SQL
CREATE DATABASE IF NOT EXISTS obts;
CREATE USER IF NOT EXISTS 'obts'@'localhost' IDENTIFIED BY 'obts';
CREATE USER IF NOT EXISTS 'obts'@'127.0.0.1' IDENTIFIED BY 'obts';
GRANT ALL ON obts.* TO 'obts'@'localhost';
GRANT ALL ON obts.* TO 'obts'@'127.0.0.1';
SQL
mariadb --socket="$SOCK" -uroot obts < src/main/resources/sql/schema.sql
mariadb --socket="$SOCK" -uroot obts < src/main/resources/sql/data.sql
echo "MariaDB ready: 127.0.0.1:$PORT, database obts"
