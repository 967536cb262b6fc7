/*
 * Enumerates client languages; the trailing comments give each constant's ordinal, 0 through 7.
 */
package com.alibaba.rocketmq.remoting.protocol;

public enum LanguageCode {
    JAVA,			//0
    CPP,			//1
    DOTNET,			//2
    PYTHON,			//3
    DELPHI,			//4
    ERLANG,			//5
    RUBY,			//6
    OTHER			//7
}
