#!/usr/bin/env bash
# Build step run by pom.xml: a self-signed certificate for every host in the backend's hosts file,
# in target/backend.jks (the backend's https key) and target/truststore.jks (trusted by the tests).
set -e
[ -f target/truststore.jks ] && exit 0
mkdir -p target
san=$(awk '!/^#/ && NF { printf "%sdns:%s", (n++ ? "," : ""), $2 }' stubs/backend/hosts)
rm -f target/backend.jks target/backend.crt
keytool -genkeypair -noprompt -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend \
    -ext "SAN=$san" -keystore target/backend.jks -storetype JKS -storepass changeit -keypass changeit
keytool -exportcert -alias backend -keystore target/backend.jks -storepass changeit -file target/backend.crt
keytool -importcert -noprompt -alias backend -file target/backend.crt -keystore target/truststore.jks \
    -storetype JKS -storepass changeit
