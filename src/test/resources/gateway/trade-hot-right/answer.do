{"answerRight":true}
