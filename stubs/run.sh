#!/usr/bin/env bash
# Stand-in servers: starts stubs/StubServer.java (127.0.0.1:80 and :443, data in stubs/data), runs "$@", stops it.
# Usage: bash stubs/run.sh CMD ARGS...   (needs root for ports 80/443)
set -u
cd "$(dirname "$0")/.."

KEYS=stubs/.keys
if [ ! -f "$KEYS/server.jks" ]; then
    mkdir -p "$KEYS"
    rm -f "$KEYS/truststore.jks" "$KEYS/server.crt"
    kt() { out=$(keytool "$@" 2>&1) || { echo "stubs/run.sh: keytool failed: $out" >&2; rm -f "$KEYS/server.jks"; exit 1; }; }
    kt -genkeypair -alias stubserver -keyalg RSA -keysize 2048 -validity 3650 \
        -dname "CN=downloads.example, O=Stand-in server" \
        -ext SAN=dns:downloads.example,dns:www.googleapis.com,dns:i.ytimg.com \
        -keystore "$KEYS/server.jks" -storetype JKS -storepass changeit -keypass changeit
    kt -exportcert -rfc -alias stubserver -keystore "$KEYS/server.jks" -storepass changeit -file "$KEYS/server.crt"
    kt -importcert -noprompt -alias stubserver -file "$KEYS/server.crt" \
        -keystore "$KEYS/truststore.jks" -storetype JKS -storepass changeit
fi
for line in 'stubs/.keys/' 'target/'; do
    grep -qxF "$line" .gitignore 2>/dev/null || echo "$line" >> .gitignore
done

mkdir -p target
java stubs/StubServer.java stubs/data "$KEYS/server.jks" changeit > target/stubs.log 2>&1 &
SERVER_PID=$!
trap 'kill "$SERVER_PID" 2>/dev/null; wait "$SERVER_PID" 2>/dev/null' EXIT
trap 'exit 130' INT TERM

up() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
for _ in $(seq 1 60); do
    if grep -q "^stub server: serving" target/stubs.log && up 80 && up 443; then break; fi
    if ! kill -0 "$SERVER_PID" 2>/dev/null; then break; fi
    sleep 0.5
done
if ! kill -0 "$SERVER_PID" 2>/dev/null || ! grep -q "^stub server: serving" target/stubs.log || ! (up 80 && up 443); then
    echo "stubs/run.sh: stand-in server did not start; see target/stubs.log:" >&2
    cat target/stubs.log >&2
    exit 1
fi

"$@"
status=$?
exit $status
