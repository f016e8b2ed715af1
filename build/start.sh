#!/usr/bin/env bash
# Starts the app under Robolectric, its host here, with the local replacement servers (see README, "Start").
# Commands are read from standard input, one a line; "build/start.sh tablet" starts it as a tablet.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/start-classpath.txt -Dmdep.includeScope=test < /dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/test-classes:target/classes:$(cat target/start-classpath.txt)" com.zenverio.host.Start "$@"
