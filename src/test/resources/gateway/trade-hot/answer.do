{"answerRight":false,"errType":"EANSWER"}
