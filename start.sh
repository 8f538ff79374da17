#!/usr/bin/env bash
# Starts the app as a phone would, under Robolectric: taps come on standard input, one a line.
set -e
cd "$(dirname "$0")"
mvn -q -B -DskipTests process-test-classes >&2
exec java -Dfile.encoding=UTF-8 -Drobolectric.usePreinstrumentedJars=false \
    -cp "target/test-classes:target/classes:target/monitor/classes.jar:$(cat target/classpath.txt)" \
    org.cocos2dx.lua.StartApp
