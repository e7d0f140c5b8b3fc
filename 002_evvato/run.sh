#!/usr/bin/env bash
# Builds the server WAR and runs it in Tomcat 9 (from Maven Central) at http://localhost:8080/rms,
# against H2 1.4.200 as a TCP server on localhost:9092. Settings are read from
# 002_evvato/run/config; the database, data and logs go to 002_evvato/run/{db,data,logs}.
# The first run builds the database catalog as the product's database migrator (023) does.
#   002_evvato/run.sh            build, then start (Ctrl-C stops Tomcat and H2)
#   SKIP_BUILD=1 002_evvato/run.sh   start the WAR already built
# A second server of a farm on this machine takes its own TOMCAT (a folder of run), HTTP_PORT and
# SHUTDOWN_PORT, and shares the running H2 and its catalog (README).
set -euo pipefail
HERE="$(cd "$(dirname "$0")" && pwd)"
ROOT="$(dirname "$HERE")"
RUN="$HERE/run"
TOMCAT_VERSION=9.0.98
H2_VERSION=1.4.200
HTTP_PORT="${HTTP_PORT:-8080}"
H2_PORT="${H2_PORT:-9092}"
SNMP_SET="${SNMP_PORT:-}"
SNMP_PORT="${SNMP_PORT:-16161}"
SHUTDOWN_PORT="${SHUTDOWN_PORT:-8005}"
TOMCAT="$RUN/${TOMCAT:-tomcat}"

cd "$ROOT"
if [ -z "${SKIP_BUILD:-}" ]; then
  mvn -q -B clean package -pl 002_evvato,023_com -am -DskipTests dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
fi

mkdir -p "$RUN/dist" "$RUN/db" "$RUN/data" "$RUN/logs"
fetch() { # groupId:artifactId:version:type
  mvn -q -B dependency:copy -Dartifact="$1" -DoutputDirectory="$RUN/dist" -Dmdep.stripVersion=false >/dev/null
}
[ -f "$RUN/dist/h2-$H2_VERSION.jar" ] || fetch "com.h2database:h2:$H2_VERSION:jar"
if [ ! -d "$TOMCAT" ]; then
  fetch "org.apache.tomcat:tomcat:$TOMCAT_VERSION:zip"
  (cd "$RUN" && unzip -q "dist/tomcat-$TOMCAT_VERSION.zip" && mv "apache-tomcat-$TOMCAT_VERSION" "$TOMCAT")
  chmod +x "$TOMCAT"/bin/*.sh
  rm -rf "$TOMCAT"/webapps/*
  sed -i "s/port=\"8080\"/port=\"$HTTP_PORT\"/; s/port=\"8005\"/port=\"$SHUTDOWN_PORT\"/" "$TOMCAT/conf/server.xml"
fi

# the H2 server runs the catalog's table functions, which are Java methods of the stubs module
H2="java -cp $RUN/dist/h2-$H2_VERSION.jar:$ROOT/stubs/target/classes"
H2_PID=
# unless it runs already: a second server of a farm on this machine shares the first one's
(exec 3<>"/dev/tcp/localhost/$H2_PORT") 2>/dev/null || {
  $H2 org.h2.tools.Server -tcp -tcpPort "$H2_PORT" -baseDir "$RUN/db" -ifNotExists >"$RUN/logs/h2.log" 2>&1 &
  H2_PID=$!
}
trap '[ -z "$H2_PID" ] || kill $H2_PID 2>/dev/null || true' EXIT
sleep 2
JDBC_URL="jdbc:h2:tcp://localhost:$H2_PORT/rms;MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;DB_CLOSE_DELAY=-1"
if [ ! -f "$RUN/db/.catalog" ]; then
  # the catalog as the product builds it: 023's DatabaseMigrator over the SQL Server stand-in of stubs
  # (create scripts, default passwords "password", access control lists, search index); as on a real
  # server, the login's master database exists first
  $H2 org.h2.tools.Shell -url "jdbc:h2:tcp://localhost:$H2_PORT/master" -user sa -password "" -sql "select 1" >/dev/null
  cat > "$RUN/db/Catalog.java" <<EOF
import com.evvato.rms.tools.commons.util.*;
public class Catalog {
  public static void main(String[] args) throws Exception {
    ProgressMonitor monitor = new ProgressMonitor() {
      public void init(int min, int max) { }
      public void updateProgressStart(String task) { System.out.println(task); }
      public void updateProgressStop(String task, int current, int max) { }
      public void updateProgressStop(String status) { }
    };
    new com.evvato.rms.tools.database.migrator.DatabaseMigrator().createRmsDatabase("password", "password", monitor,
        "$ROOT/006_rms/src/main/resources/db-scripts/create-scripts", "$RUN/config", "$RUN/data", "$RUN/data",
        "$RUN/logs", "$RUN/logs", new ConnectionDetails("localhost", "$H2_PORT", null, "rms", null, "sa", "", "false", "off"),
        null, false, false);
  }
}
EOF
  # a tree built otherwise (the README's mvn -B install) has no class path file yet
  [ -f "$ROOT/023_com/target/classpath.txt" ] ||
    mvn -q -B dependency:build-classpath -pl 023_com -Dmdep.outputFile=target/classpath.txt
  java -cp "$ROOT/023_com/target/023_com-1.0.0-SNAPSHOT.jar:$(cat "$ROOT/023_com/target/classpath.txt")" "$RUN/db/Catalog.java"
  rm -f "$RUN/db/Catalog.java"
  touch "$RUN/db/.catalog"
  # its traps to this machine, not broadcast
  $H2 org.h2.tools.Shell -url "$JDBC_URL" -user sa -password "" -sql "insert into Snmp_Trap_Recipient (Row_Version, Recipient) values (0, '127.0.0.1')" >/dev/null
  SNMP_SET=1
fi
if [ -n "$SNMP_SET" ]; then
  # the SNMP agent and its traps on ports of this run's settings, never the privileged 161/162: set
  # when the catalog is built or SNMP_PORT is given, as each server binds the port it finds there
  echo "update Application_Setting set \"Value\" = '$SNMP_PORT' where Name = 'communication.snmp.agent.port';
update Application_Setting set \"Value\" = '$((SNMP_PORT + 1))' where Name = 'communication.snmp.trap.port';" > "$RUN/db/script.sql"
  $H2 org.h2.tools.RunScript -url "$JDBC_URL" -user sa -script "$RUN/db/script.sql"
  rm -f "$RUN/db/script.sql"
fi

# the JDBC driver goes to Tomcat's lib, as an installed server has its database driver there
cp "$RUN/dist/h2-$H2_VERSION.jar" "$TOMCAT/lib/"
rm -rf "$TOMCAT/webapps/rms"
cp "$HERE/target/rms.war" "$TOMCAT/webapps/rms.war"
export CATALINA_PID="$TOMCAT.pid"
# the settings come from run/config/rms.properties, where rms.legacy.enabled is read as the system
# property it is on an installed server (catalina.properties); JAVA_OPTS, last, wins over all
export JAVA_OPTS="-Dcom.evvato.rms.config.path=$RUN/config -Dcom.evvato.rms.data.path=$RUN/data \
 -Dcom.evvato.rms.log.path=$RUN/logs -Dcom.evvato.rms.remote.log.path=$RUN/logs -Dcom.evvato.rms.remote.data.path=$RUN/data \
 -Drms.legacy.enabled=$(sed -n 's/^rms.legacy.enabled=//p' "$RUN/config/rms.properties") -Djdbc.url=\"$JDBC_URL\" ${JAVA_OPTS:-}"
cd "$RUN"
"$TOMCAT/bin/catalina.sh" run
