#!/usr/bin/env bash
# The start command: builds the app, starts the backend stand-in (stubs/server) on 127.0.0.1,
# then runs the app under Robolectric against it (loan.kmmob.com.loan2.StartApp). Type commands
# at the "> " prompt to work the screens; "quit" ends both.
set -euo pipefail
cd "$(dirname "$0")/.."
PORT=${PORT:-8787}
mvn -B -q -DskipTests test-compile dependency:build-classpath \
  -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test </dev/null >&2
CP="target/test-classes:target/classes:$(cat target/classpath.txt)"
java -cp "$CP" server.LenderServer "$PORT" stubs/server/data &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
sleep 1
java -cp "$CP" -Drobolectric.usePreinstrumentedJars=false \
  -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=1 -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=1 \
  -Dloan.base_url="http://127.0.0.1:$PORT" org.junit.runner.JUnitCore loan.kmmob.com.loan2.StartApp
