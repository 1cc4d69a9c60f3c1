/*
 * Declares the operations a JSON parser calls on its lexer. Scan methods read a value followed by
 * a given separator char, nextToken variants advance through tokens, and accessors such as
 * stringValue, intValue and decimalValue return the current token. Symbol scanning goes through a
 * SymbolTable, and feature, locale and time zone settings configure the reading. JsonCharReader
 * defines methods of the same names over a char buffer.
 */
package app.json.parser;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.TimeZone;

public interface JsonLexer {

    int scanInt(char separator);

    byte[] decodeBase64Bytes();

    String stringValue();

    TimeZone getTimeZone();

    Number integerValue();

    float floatValue();

    int intValue();

    String scanString(char separator);

    int getToken();

    double scanDouble(char separator);

    char getCurrent();

    void skipWhitespace();

    void scanNumber();

    long scanLong(char separator);

    void scanIdentifier();

    int getPosition();

    void close();

    String scanSymbolUntil(SymbolTable symbolTable, char quote);

    String scanSymbol(SymbolTable symbolTable);

    String info();

    String literal();

    String scanUnquotedSymbol(SymbolTable symbolTable);

    long longValue();

    Number numberValue(boolean negative);

    boolean isEOF();

    boolean isEnabled(int feature);

    BigDecimal decimalValue();

    boolean matchChar(char expected);

    Locale getLocale();

    float scanFloat(char separator);

    boolean isRef();

    char next();

    void nextToken();

    void nextTokenWithColon();

    String getNumberString();

    boolean isFeatureEnabled(LexerFeature feature);

    void resetPosition();

    int getFeatures();

    void scanValue();

    void nextToken(int expected);

    Enum<?> scanEnum(Class<?> enumClass, SymbolTable symbolTable, char separator);

    String scanQuotedSymbol(SymbolTable symbolTable);

    /**
     * JsonCharReader's decimalNumber parses the current token text after dropping a one-letter
     * type suffix.
     */
    BigDecimal decimalNumber();
}
