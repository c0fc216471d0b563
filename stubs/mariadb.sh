#!/bin/bash
# Real MariaDB for the tests and the start (not a stand-in): installs Debian's MariaDB when it is
# missing, starts it on 127.0.0.1:$DB_PORT with its data under $DB_DIR, creates a database and a
# user with a password, and leaves their address in $DB_DIR/db.properties, where the tests and the
# start read it. Needs root (as CI is), no input; may be run again. Stop: kill $(cat $DB_DIR/pid)
set -euo pipefail
PORT=${DB_PORT:-3307} DIR=${DB_DIR:-/tmp/mcx-mariadb}
command -v mariadbd >/dev/null || { apt-get update -q >/dev/null; DEBIAN_FRONTEND=noninteractive \
  apt-get install -y -q --no-install-recommends mariadb-server-core mariadb-client-core >/dev/null; }
[ -f "$DIR/pid" ] && kill "$(cat "$DIR/pid")" 2>/dev/null && sleep 1 || true
rm -rf "$DIR"; mkdir -p "$DIR"
mariadb-install-db --no-defaults --user=root --datadir="$DIR/data" --skip-test-db >"$DIR/install.log" 2>&1
mariadbd --no-defaults --user=root --datadir="$DIR/data" --socket="$DIR/sock" --pid-file="$DIR/pid" \
  --bind-address=127.0.0.1 --port="$PORT" --skip-name-resolve >"$DIR/server.log" 2>&1 &
for _ in $(seq 150); do
  mariadb --no-defaults --socket="$DIR/sock" -uroot -e 'SELECT 1' >/dev/null 2>&1 && break; sleep 0.2
done
mariadb --no-defaults --socket="$DIR/sock" -uroot <<'SQL'
CREATE DATABASE minecraft CHARACTER SET utf8mb4;
CREATE USER 'mcx'@'%' IDENTIFIED BY 'mcxpw';
GRANT ALL ON minecraft.* TO 'mcx'@'%';
SQL
printf 'host=127.0.0.1\nport=%s\ndatabase=minecraft\nuser=mcx\npassword=mcxpw\n' "$PORT" > "$DIR/db.properties"
echo "MariaDB up on 127.0.0.1:$PORT (pid $(cat "$DIR/pid")), settings in $DIR/db.properties"
